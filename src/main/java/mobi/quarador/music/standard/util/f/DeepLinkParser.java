/*
 * Turns a link string into a DeepLink and can start the background lookup that opens a post. The
 * path before any "?" is split on "://" or "/", and its pieces fill the segment fields in order.
 * Query pairs are read only for an "input" key whose value is "true". The page type then follows
 * from how many segments were filled and whether the third one is "fanfeed". openPost hands the
 * ids to an OpenPostTask.
 */
package mobi.quarador.music.standard.util.f;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PageType;

public final class DeepLinkParser {
    public static DeepLink parse(final String link) {
        final DeepLink deepLink = new DeepLink();

        String[] dataArray = null;
        Map<String, String> params = new HashMap<>();
        if (link.contains("?")) {
            dataArray = link.split("\\?")[0].split("://|/");
            // The -1 limit keeps empty pieces, but only index 1 is used, so anything after a
            // second "?" is ignored.
            params = parseParams(link.split("\\?", -1)[1].split("&"));
        } else {
            dataArray = link.split("://|/");
        }

        new StringBuilder().append("parseDeepLink(), deepLink = ").append(Arrays.toString(dataArray));

        if (dataArray != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                new StringBuilder().append("key = ").append(param.getKey()).append(", value = ").append(param.getValue());
                // Only the exact pair input=true sets inputMode; a bare "input" maps to null and
                // fails the equals check, and other keys are read but have no effect.
                if (param.getKey().equals("input")) {
                    if ("true".equals(param.getValue())) {
                        deepLink.inputMode = true;
                    }
                }
            }

            // Split pieces are never null, so each piece lands in the next free slot: piece i
            // becomes segment i+1, and pieces past the eighth are dropped.
            for (int i = 0; i < dataArray.length; i++) {
                if (deepLink.segment1 == null) {
                    deepLink.segment1 = dataArray[i];
                } else if (deepLink.segment2 == null) {
                    deepLink.segment2 = dataArray[i];
                } else if (deepLink.segment3 == null) {
                    deepLink.segment3 = dataArray[i];
                } else if (deepLink.segment4 == null) {
                    deepLink.segment4 = dataArray[i];
                } else if (deepLink.segment5 == null) {
                    deepLink.segment5 = dataArray[i];
                } else if (deepLink.segment6 == null) {
                    deepLink.segment6 = dataArray[i];
                } else if (deepLink.segment7 == null) {
                    deepLink.segment7 = dataArray[i];
                } else if (deepLink.segment8 == null) {
                    deepLink.segment8 = dataArray[i];
                }
            }

            // Five segments give a comment page, four a single page, fewer than four NONE, and six
            // or more a reply page. In the example above, five segments with "fanfeed" third give
            // FANFEED_COMMENT_PAGE. Every branch that reads segment3 has at least four segments,
            // so it is set there.
            if (deepLink.segment6 == null && deepLink.segment7 == null && deepLink.segment8 == null) {
                if (deepLink.segment5 != null) {
                    // 评论详情页
                    if (deepLink.segment3.equals("fanfeed")) {
                        // FanFeed Post
                        deepLink.pageType = PageType.FANFEED_COMMENT_PAGE;
                    } else {
                        deepLink.pageType = PageType.COMMENT_PAGE;
                    }
                } else if (deepLink.segment4 != null) {
                    if (deepLink.segment3.equals("fanfeed")) {
                        deepLink.pageType = PageType.FANFEED_SINGLE_PAGE;
                    } else {
                        deepLink.pageType = PageType.SINGLE_PAGE;
                    }
                } else {
                    // 不支持的类型
                    deepLink.pageType = PageType.NONE;
                }
            } else {
                // 回复页
                if (deepLink.segment3.equals("fanfeed")) {
                    // FanFeed Reply
                    deepLink.pageType = PageType.FANFEED_REPLY_PAGE;
                } else {
                    deepLink.pageType = PageType.REPLY_PAGE;
                }
            }
        }

        return deepLink;
    }

    /**
     * A piece with exactly one "=" maps key to value. "input", "a=" (trailing empty dropped) and
     * "a=b=c" all map their first part to null. For a repeated key the later piece wins.
     */
    private static Map<String, String> parseParams(String[] paramArray) {
        Map<String, String> params = new HashMap<>();
        for (String param : paramArray) {
            String[] pair = param.split("=");
            if (pair.length == 2) {
                params.put(pair[0], pair[1]);
            } else {
                params.put(pair[0], null);
            }
        }
        return params;
    }

    /**
     * Open the post specified within the deep link
     */
    public static void openPost(Context context, long notzzId, long commentId, long mentionUserId, boolean mention) {
        // Both ids go to execute, where doInBackground reads them as queryParas[0] and [1];
        // commentId is also kept in the task's field.
        new OpenPostTask(commentId, mentionUserId, context, mention).execute(notzzId, commentId);
    }
}
