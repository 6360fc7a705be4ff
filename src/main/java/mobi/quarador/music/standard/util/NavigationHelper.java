/*
 * Builds and starts intents for the fan-feed comment, reply, star board and subscribe screens.
 * While SysApplication.isLogin is false, each intent goes to LoginActivity instead. Ids travel as
 * intent extras, while whole feed and comment objects are placed in SysApplication fields just
 * before navigating. Every open method returns silently on a null context, and the bean- or
 * comment-based ones also on a null argument.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

public final class NavigationHelper {

    /**
     * build intent to the next page
     *
     * @param destActivity, will navigate to this activity
     */
    public static Intent buildActivityIntent(Context ctx, Class<?> destActivity) {
        Intent intent;
        if (!SysApplication.isLogin) {
            intent = new Intent(ctx, LoginActivity.class);
            intent.putExtra("nextPage", destActivity.getName());
        } else {
            intent = new Intent(ctx, destActivity);
        }
        return intent;
    }

    public static void openFanFeedCommentFromItem(
            final Context context, final FanFeedBean fanFeedBean, final long mentionUserId, final String mentionName) {
        if (context == null || fanFeedBean == null) {
            return;
        }

        // use the app-level variable to pass fan feed obj to next page
        SysApplication.getInstance().currentFeedBean = fanFeedBean;

        openFanFeedComment(context, fanFeedBean.postId, mentionUserId, mentionName);
    }

    public static void openFanFeedComment(
            final Context context, final long fanFeedId, final long mentionUserId, final String mentionName) {
        if (context == null) {
            return;
        }
        Intent intent = buildActivityIntent(context, FanFeedCommentActivity.class)
                .putExtra("fanFeedId", fanFeedId);

        // The mention pair is added only when mentionUserId is above 0 and mentionName is
        // non-empty, so a name paired with id 0 is dropped.
        if (mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
            intent.putExtra("mentionUserId", mentionUserId);
            intent.putExtra("mentionName", mentionName);
        }
        context.startActivity(intent);
    }

    public static void openFanFeedCommentReply(
            final Context context, final FanFeedComment fanFeedComment) {
        if (context == null || fanFeedComment == null) {
            return;
        }

        // use the app-level variable to pass fan feed comment post obj to next page
        SysApplication.getInstance().pendingComment = fanFeedComment;

        openFanFeedReply(context, fanFeedComment.getPostId(), fanFeedComment.getCommentId());
    }

    public static void openFanFeedReply(
            final Context context, final long fanFeedId, final long fanFeedCommentId) {
        new StringBuilder("openFanFeedReply fanFeedId: ").append(fanFeedId)
                .append(", fanFeedCommentId: ").append(fanFeedCommentId);
        if (context == null) {
            return;
        }
        // Both ids are always added, zero values included.
        Intent intent = buildActivityIntent(context, FanFeedReplyActivity.class);
        intent.putExtra("fanFeedId", fanFeedId);
        intent.putExtra("fanFeedCommentId", fanFeedCommentId);
        context.startActivity(intent);
    }

    public static void openStarBoard(Context context, FanFeedBean fanFeedBean) {
        if (context == null || fanFeedBean == null) {
            return;
        }

        long fanFeedId = fanFeedBean.postId;
        // Requires a positive postId; the bean is stored in currentFeedBean only after this check
        // passes.
        if (fanFeedId <= 0) {
            return;
        }

        // use the app-level variable to pass fan feed obj to next page
        SysApplication.getInstance().currentFeedBean = fanFeedBean;

        if (context == null) {
            return;
        }
        Intent intent = buildActivityIntent(context, StarBoardActivity.class)
                .putExtra("fanFeedId", fanFeedId);
        context.startActivity(intent);
    }

    public static void openSubscribe(Context context) {
        if (context == null) {
            return;
        }
        // Goes through buildActivityIntent, so a logged-out user sees login first.
        Intent subscribeIntent = NavigationHelper.buildActivityIntent(context, SubscribeActivity.class);
        context.startActivity(subscribeIntent);
    }
}
