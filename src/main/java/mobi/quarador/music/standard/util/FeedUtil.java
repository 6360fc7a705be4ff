/*
 * Static helpers behind a fan feed screen that turn API posts and superstar bars into bean
 * objects, format names, avatars and counts for display, and build the boost popups. parseFanFeed
 * runs each post through parsePost and drops the ids the user hid, which obtainHiddenPostIds
 * caches on the application object. parseSuperstarBar produces lists keyed by post id;
 * attachSuperstarsToItems and attachSuperstarsToRefs copy them onto beans, and sortSuperstars
 * orders them. The heart balance is the string under the "Hearts" key in default shared
 * preferences, converted at ten hearts per star. showBoostPopup only builds its popup, whose
 * options are then wired by bindBoostPopupButtons or setupBoostPopup.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedPostMeta;
import io.swagger.client.fanfeed.model.FanFeedSuperstar;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedSuperstarList;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.video.AutoplayVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedUtil {
    private static String TAG = "FeedUtil";

    /** Names of the boost popup's options, as they are reported. */
    public static final String BOOST_TOP1 = "BoostTop1";
    public static final String FEATURE_MY_HEARTS = "MyHearts";
    public static final String REWARD_HEARTS = "AddOne";
    /** The add-one option boosts by a single star. */
    public static final int REWARD_HEARTS_COUNT = 1;

    /**
     * A chosen boost popup option: the confirmation text for its stars (null when none is asked)
     * and the option's name.
     */
    public interface BoostOptionListener {
        void onOptionTap(String message, String itemName);
    }

    /**
     * Filled lazily by formatStyledText as "#rrggbb" strings from color resources, then reused for
     * the rest of the process, so each resource is read at most once.
     */
    private static String mainColorHex;
    private static String secondaryColorHex;

    /**
     * True when either check holds; the name check runs first and short-circuits the subscription
     * lookup.
     */
    public static boolean isHidden(String userName, long userId) {
        return TextFormatter.isSuperFanIcon(userName) || SysApplication.getInstance().isSubscribedUser(userId);
    }

    /**
     * An announcement always shows the announcement name. For the signed-in user (a positive id
     * equal to SysApplication.userId) the locally stored nickname replaces the post's name unless
     * it is empty. Requiring a positive id keeps authors with id 0 from being matched when the
     * signed-in id is also 0.
     */
    public static String resolveDisplayName(boolean announcement, long userId, String userName) {
        if (announcement) {
            return SysApplication.getInstance().getString(R.string.notzz_name);
        }
        if (userId > 0 && userId == SysApplication.userId) {
            String username = SysApplication.getInstance().getMyNickName();
            return TextUtils.isEmpty(username) ? userName : username;
        }
        return userName;
    }

    /**
     * Mirrors resolveDisplayName: announcements get a fixed drawable URI, and the signed-in user's
     * stored icon is used unless it is a "drawable" URI, in which case the post's own icon is
     * kept.
     */
    public static String resolveAvatarUrl(boolean announcement, long userId, String userIcon) {
        if (announcement) {
            return "drawable://2130837815";
        }
        if (userId > 0 && userId == SysApplication.userId) {
            String user_icon = SysApplication.getInstance().getMyIcon();
            return user_icon.startsWith("drawable") ? userIcon : user_icon;
        }
        return userIcon;
    }

    /**
     * Builds one HTML string: the bold part in the main color followed by a space, then the normal
     * part, Unicode-unescaped, in the secondary color. Either part is skipped when empty, so two
     * empty inputs give an empty Spanned.
     */
    public static Spanned formatStyledText(String boldText, String normalText) {
        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(boldText)) {
            builder.append("<b>").append("<font color='");

            if (TextUtils.isEmpty(mainColorHex)) {
                int color = ContextCompat.getColor(SysApplication.getInstance(), R.color.main_color);
                // toHexString of an opaque ARGB color gives eight digits and substring(2) drops
                // the alpha pair, e.g. 0xFF3366CC becomes "ff3366cc" and then "#3366cc".
                mainColorHex = "#" + Integer.toHexString(color).substring(2);
            }

            builder.append(mainColorHex).append("'>").append(boldText)
                    .append("</font>")
                    .append("</b>").append(" ");
        }
        if (!TextUtils.isEmpty(normalText)) {
            builder.append("<font color='");

            if (TextUtils.isEmpty(secondaryColorHex)) {
                int color = ContextCompat.getColor(SysApplication.getInstance(), R.color.secondary_color);
                secondaryColorHex = "#" + Integer.toHexString(color).substring(2);
            }

            // Newlines become <br> and each double space becomes " &nbsp;", because Html.fromHtml
            // would otherwise collapse both to single spaces. The text is not HTML-escaped, so any
            // markup inside it is rendered.
            builder.append(secondaryColorHex).append("'>").append(TextFormatter.unescapeUnicode(normalText).replace("\n", "<br>").replace("  ", " &nbsp;"))
                    .append("</font>");
        }
        return Html.fromHtml(builder.toString());
    }

    /**
     * Wraps the text in bold black markup without escaping it; empty or null input yields an empty
     * Spanned.
     */
    public static Spanned boldHtml(String boldText) {
        String html = "";
        if (!TextUtils.isEmpty(boldText)) {
            html = "<b><font color='#000'>" + boldText + "</font></b>";
        }
        return Html.fromHtml(html);
    }

    /**
     * Builds, shows and returns the first-boost popup as a full-width window at the bottom of the
     * screen. The message is the everyone variant when the artistName resource equals "Sample
     * Artist", otherwise the artist variant with the name filled in, and the exchange rate text is
     * appended in bold.
     */
    public static PopupWindow showFirstBoostPopup(Context context, final View.OnClickListener onClickListener) {
        View contentView = View.inflate(context, R.layout.popup_window, null);
        TextView messageText = (TextView) contentView.findViewById(R.id.message_text_view);
        TextView confirmText = (TextView) contentView.findViewById(R.id.confirm_text_view);

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);

        int bgColor = ContextCompat.getColor(context, R.color.color_playlist_group_background);
        // Alpha 242 of 255 leaves the background about 95% opaque.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ColorUtils.setAlphaComponent(bgColor, 242)));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        String artistName = context.getString(R.string.artistName);
        String message = "Sample Artist".equals(artistName) ? context.getString(R.string.first_boost_message_everyone) : String.format(context.getString(R.string.first_boost_message), artistName);
        messageText.setText(Html.fromHtml(message + "<b> " + context.getString(R.string.boost_exchange_rate) + "</b>"));
        messageText.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_message));

        confirmText.setText(context.getString(R.string.first_boost_button));
        confirmText.setTextColor(ContextCompat.getColor(context, R.color.color_super_star_popup_window_confirm));
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the popup is dismissed, so it still sees the
                // popup open.
                onClickListener.onClick(v);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Builds the popup without showing it; the caller shows it and binds its options. The message
     * follows the same "Sample Artist" rule as showFirstBoostPopup.
     */
    public static PopupWindow showBoostPopup(Context context) {
        View popupView = View.inflate(context, R.layout.popup_window_super_star, null);
        TextView messageTextView = (TextView) popupView.findViewById(R.id.message_text_view);

        String artistName = context.getResources().getString(R.string.artistName);
        if ("Sample Artist".equals(artistName)) {
            messageTextView.setText(context.getResources().getString(R.string.boost_message_everyone));
        } else {
            messageTextView.setText(String.format(context.getResources().getString(R.string.boost_message), artistName));
        }

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android releases, so an empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        return popupWindow;
    }

    /**
     * Each priced option is hidden when its star cost is zero or less; otherwise it shows the cost
     * through formatCount with a plus sign and the hearts as stars times ten, e.g. 1500 stars
     * shows "+1.5K" and "15000". The add-one option only gets its listener, keeping the visibility
     * the layout gives it. Nothing happens for a null popup or content view.
     */
    public static void bindBoostPopupButtons(PopupWindow boostPopupWindow, int boostTop1SuperStars, View.OnClickListener boostTop1Listener,
                                             int boostForeverSuperStars, View.OnClickListener boostForeverListener, View.OnClickListener addOneListener) {
        if (boostPopupWindow != null) {
            View popupView = boostPopupWindow.getContentView();
            if (popupView != null) {
                LinearLayout firstFanLayout = (LinearLayout) popupView.findViewById(R.id.first_fan_layout);
                // computeBoostTop1Stars returns 0 when the user already holds the top spot, and
                // this check then hides the option.
                if (boostTop1SuperStars <= 0) {
                    firstFanLayout.setVisibility(View.GONE);
                } else {
                    TextView firstFanStarsTextView = (TextView) popupView.findViewById(R.id.first_fan_stars_text_view);
                    firstFanStarsTextView.setText(formatCount(boostTop1SuperStars, true));
                    TextView firstFanHeartsTextView = (TextView) popupView.findViewById(R.id.first_fan_hearts_text_view);
                    firstFanHeartsTextView.setText(String.valueOf(boostTop1SuperStars * 10));
                    firstFanLayout.setVisibility(View.VISIBLE);
                    firstFanLayout.setOnClickListener(boostTop1Listener);
                }
                LinearLayout maximumLayout = (LinearLayout) popupView.findViewById(R.id.maximum_hearts_layout);
                if (boostForeverSuperStars <= 0) {
                    maximumLayout.setVisibility(View.GONE);
                } else {
                    TextView maximumStarsTextView = (TextView) popupView.findViewById(R.id.maximum_stars_text_view);
                    maximumStarsTextView.setText(formatCount(boostForeverSuperStars, true));
                    TextView maximumHeartsTextView = (TextView) popupView.findViewById(R.id.maximum_hearts_text_view);
                    maximumHeartsTextView.setText(String.valueOf(boostForeverSuperStars * 10));
                    maximumLayout.setVisibility(View.VISIBLE);
                    maximumLayout.setOnClickListener(boostForeverListener);
                }
                LinearLayout addOneLayout = (LinearLayout) popupView.findViewById(R.id.add_one_layout);
                addOneLayout.setOnClickListener(addOneListener);
            }
        }
    }

    /**
     * Binds the boost popup's options for boosting oneself: top spot and all hearts get the
     * confirmation text for their stars, and any tap first runs dismissAction. A null option
     * listener leaves that option without an action.
     */
    public static void setupBoostPopup(PopupWindow boostPopupWindow, final int top1Stars, final BoostOptionListener top1Listener,
                                       final int maxStars, final BoostOptionListener maxListener, final Runnable dismissAction) {
        // Each click runs dismissAction first, so it must not be null. The top-spot option reports
        // BOOST_TOP1 with its star count formatted into the text, the all-hearts option reports
        // FEATURE_MY_HEARTS, and the add-one option only dismisses.
        final Context context = SysApplication.getInstance();
        bindBoostPopupButtons(boostPopupWindow,
                top1Stars, top1Listener == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAction.run();
                        top1Listener.onOptionTap(String.format(context.getString(R.string.boost_self_to_first), top1Stars), BOOST_TOP1);
                    }
                },
                maxStars, maxListener == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAction.run();
                        maxListener.onOptionTap(context.getString(R.string.boost_self_all_stars), FEATURE_MY_HEARTS);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAction.run();
                    }
                });
    }

    /**
     * After a popup over the post has closed, its video plays on if it is still on screen.
     */
    public static void autoResumeForFirst(AutoplayVideoView videoView) {
        videoView.checkAutoplay();
    }

    /**
     * Returns the head of the superstar list, or null when the list is null or empty; after
     * sortSuperstars the head is the top entry.
     */
    public static SuperStarBean firstSuperstar(FanFeedBean item) {
        List<SuperStarBean> list = item.superStarList;
        return list != null && list.size() != 0 ? list.get(0) : null;
    }

    /**
     * The cast applies before the division, so the parsed balance is truncated and then divided as
     * integers, e.g. "125.7" becomes 125 and then 12 whole stars. A non-numeric stored value makes
     * parseDouble throw NumberFormatException.
     */
    public static int getHeartsCount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        String heartString = sp.getString("Hearts", "0");
        double heartsCount = Double.parseDouble(heartString);
        return (int) heartsCount / 10;
    }

    /**
     * Stars needed to pass the current top fan: the top count minus the user's stars plus one, at
     * least 1. Zero means the user is already top, and 1 is returned when there is no top fan.
     * E.g. top 50 and user 20 give 31; top 10 and user 15 give -4, raised to 1.
     */
    public static int computeBoostTop1Stars(SuperStarBean boostTop1User, long userId, int userStars) {
        new StringBuilder("getBoostTop1Stars - firstUser: ").append(boostTop1User).append(", userId: ").append(userId).append(", userStars: ").append(userStars);
        int result = 1;
        if (boostTop1User != null) {
            if (boostTop1User.userId == userId) {
                result = 0;
            } else {
                result = boostTop1User.starCount - userStars + 1;
                if (result <= 0) {
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * Counts under 1000 print as they are; larger counts print in thousands with one truncated
     * decimal, dropped when it is zero. E.g. 999 gives "999", 1050 gives "1K", 1999 gives "1.9K"
     * and 12345 gives "12.3K".
     */
    public static String formatCount(int count, boolean needPlus) {
        int remainder;
        String prefix = "";
        if (needPlus) {
            prefix = "+";
        }
        if (count < 1000) {
            return prefix + count;
        }
        int wan = count / 1000;
        remainder = (count % 1000) / 100;
        return remainder > 0 ? prefix + (wan + "." + remainder + "K") : prefix + (wan + "K");
    }

    /**
     * True when the stored balance is at least count times ten. The two compareTo checks together
     * test for greater or equal, and BigDecimal compares fractional balances exactly, e.g. "29.5"
     * falls short of 30 for a count of 3.
     */
    public static boolean hasEnoughHearts(int count) {
        int hearts = count * 10;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        return new BigDecimal(sp.getString("Hearts", "0")).compareTo(new BigDecimal(hearts)) == 1 ||
                new BigDecimal(sp.getString("Hearts", "0")).compareTo(new BigDecimal(hearts)) == 0;
    }

    /**
     * The comparator puts entries with userId 0 ahead. When show is false it puts the signed-in
     * user next, and the rest follow by starCount, highest first, with ties broken by the higher
     * lastCommentId, e.g. counts 5 and 8 sort as 8 then 5.
     */
    public static void sortSuperstars(List<SuperStarBean> superStarList, final boolean show) {
        Collections.sort(superStarList, new Comparator<SuperStarBean>() {
            public int compare(SuperStarBean superStarBean, SuperStarBean superStarDetailBean) {
                if (superStarBean.userId == 0L) {
                    return -1;
                } else if (superStarDetailBean.userId == 0L) {
                    return 1;
                } else if (!show && superStarBean.userId == SysApplication.userId) {
                    return -1;
                } else if (!show && superStarDetailBean.userId == SysApplication.userId) {
                    return 1;
                } else {
                    return superStarDetailBean.starCount != superStarBean.starCount ? superStarDetailBean.starCount - superStarBean.starCount : (int) (superStarDetailBean.lastCommentId - superStarBean.lastCommentId);
                }
            }
        });
    }

    /**
     * Collects the ids in list order, duplicates included.
     */
    public static List<Long> collectPostIds(List<NotzzBean> list) {
        List<Long> postIds = new ArrayList<>();
        for (NotzzBean NotzzBean : list) {
            postIds.add(NotzzBean.notzzId);
        }
        return postIds;
    }

    /**
     * Same as collectPostIds but reads postId from feed beans.
     */
    public static List<Long> collectFeedItemIds(List<FanFeedBean> list) {
        List<Long> postIds = new ArrayList<>();
        for (FanFeedBean fanFeedBean : list) {
            postIds.add(fanFeedBean.postId);
        }
        return postIds;
    }

    /**
     * Beans with no entry in the array keep their current list and flag. A matched bean shares the
     * list from the array, and the flag marks its top fans as loaded. A null array changes
     * nothing.
     */
    public static void attachSuperstarsToRefs(List<NotzzBean> list, LongSparseArray<List<SuperStarBean>> longSparseArray) {
        if (longSparseArray != null) {
            for (NotzzBean notzzBean : list) {
                List<SuperStarBean> superStars = longSparseArray.get(notzzBean.notzzId);
                if (superStars != null) {
                    notzzBean.superStarList = superStars;
                    notzzBean.isDownloadTopFans = true;
                }
            }
        }
    }

    /**
     * Feed-bean counterpart of attachSuperstarsToRefs, matched on postId.
     */
    public static void attachSuperstarsToItems(List<FanFeedBean> items, LongSparseArray<List<SuperStarBean>> longSparseArray) {
        if (longSparseArray != null) {
            for (FanFeedBean item : items) {
                List<SuperStarBean> superStars = longSparseArray.get(item.postId);
                if (superStars != null) {
                    item.superStarList = superStars;
                    item.isDownloadTopFans = true;
                }
            }
        }
    }

    /**
     * Sends the text as plain text through a system chooser titled with the share_via string.
     */
    public static void shareText(Context context, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via)));
    }

    /**
     * i is the feed offset of the first post in postList, so startPosition is the post's place in
     * the whole feed. Hidden and unparseable posts still take up an index, leaving gaps: with i =
     * 20 and the post at index 3 hidden, the results get 20, 21, 22 and 24. A null or empty list
     * returns an empty list, but any exception returns null, so callers must handle both.
     */
    public static List<FanFeedBean > parseFanFeed(int i, List<FanFeedPost> postList) {
        List<FanFeedBean > results = new ArrayList<>();
        if (postList != null && postList.size() != 0) {
            try {
                List<Long> hiddenPostIds = obtainHiddenPostIds();
                int size = postList.size();
                for (int index = 0; index < size; index++) {
                    FanFeedBean  bean = parsePost(postList.get(index));
                    if (bean != null) {
                        long postId = bean.postId;
                        // A null id list means nothing is hidden.
                        if (hiddenPostIds == null || !hiddenPostIds.contains(postId)) {
                            bean.startPosition = index + i;
                            results.add(bean);
                        }
                    }
                }
                new StringBuilder("parserFanFeed list: ").append(results);
            } catch (Exception e2) {
                Log.e(TAG, "parserFanFeedPostListToFanFeedList: " + e2);
                results = null;
            }
        }
        return results;
    }

    /**
     * Loads the JSON array stored under "fanFeedHideIds" into application.longIdList on first use
     * and returns that cached list afterwards, so later preference writes are not read again while
     * the field is set. When the preference is empty the field stays null and the lookup repeats
     * on the next call.
     */
    private static List<Long> obtainHiddenPostIds() {
        SysApplication application = SysApplication.getInstance();
        if (application.longIdList == null) {
            String json = PreferenceManager.getDefaultSharedPreferences(application).getString("fanFeedHideIds", null);
            if (!TextUtils.isEmpty(json)) {
                application.longIdList = new Gson().fromJson(json, new TypeToken<List<Long>>() {}.getType());
            }
        }
        return application.longIdList;
    }

    /**
     * Returns null when the post, user or content is missing, when the metadata is not wrapped in
     * braces, or when the type is outside 1 to 5. Metadata that fails to parse still yields a
     * bean, with its media fields left unset.
     */
    public static FanFeedBean  parsePost(FanFeedPost post) {
        FanFeedBean  result = null;
        if (post != null) {
            FanFeedUser user = post.getUser();
            if (user != null) {
                FanFeedContent content = post.getContent();
                if (content != null) {
                    String json = content.getMetadata();
                    // A cheap shape check on the metadata before type validation and JSON parsing.
                    if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
                        int type = content.getType();
                        if (type <= 0 || type > 5) {
                            return null;
                        }
                        result = new FanFeedBean();
                        result.postId = post.getPostId();
                        result.createTime = post.getCreateTime();
                        result.state = post.getState();
                        result.sharingLink = post.getSharingLink();

                        result.userId = user.getMemberAppProfileId();
                        result.userName = user.getDisplayName();
                        result.userIcon = user.getUserIcon();

                        result.article = content.getArticle();
                        result.deepLink = content.getDeeplink();
                        result.type = type;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optString returns an empty string for a missing key, so absent media
                            // fields end up empty rather than null. Type 1 reads a video link,
                            // type 2 a video link and live channel, type 5 music, and types 3 and
                            // 4 keep only the photo fields.
                            result.photo = jsonObject.optString("photo");
                            result.photoThumbnail = jsonObject.optString("photo_thumbnail");
                            switch (type) {
                                case 1:
                                    result.video = jsonObject.optString("res_link");
                                    break;
                                case 2:
                                    result.video = jsonObject.optString("res_link");
                                    result.liveChannel = jsonObject.optString("live_channel");
                                    break;
                                case 5:
                                    result.music = jsonObject.optString("music");
                                    break;
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "parserFanFeed JSONException == " + e);
                        }

                        FanFeedPostMeta meta = post.getMeta();
                        // Counts and top comments are copied only when the post carries meta;
                        // otherwise they keep the bean's defaults.
                        if (meta != null) {
                            result.setSuperstarCount(meta.getSuperstarCount().intValue());
                            result.selfSuperstarCount = meta.getSelfSuperstarCount();

                            result.setCommentCount(meta.getCommentCount().intValue());
                            result.topComments = meta.getTopComments();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prefers "photo" and falls back to "articon". Returns null when neither is non-empty, when
     * the input is empty, or when it fails to parse.
     */
    public static String getThumbnailUrl(String meta) {
        String thumbnail = null;
        if (!TextUtils.isEmpty(meta)) {
            try {
                JSONObject jsonObject = new JSONObject(meta);

                String photo = jsonObject.optString("photo");
                if (!TextUtils.isEmpty(photo)) {
                    thumbnail = photo;
                } else {
                    String photoThumbnail = jsonObject.optString("articon");
                    if (!TextUtils.isEmpty(photoThumbnail)) {
                        thumbnail = photoThumbnail;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "parserFanFeed JSONException == " + e);
            }
        }
        return thumbnail;
    }

    /**
     * Builds one list per post. A post whose superstar list is null gets no entry, so the attach
     * methods leave its bean untouched. An empty list is stored and still marks the post as
     * loaded. Null entries are skipped, and a repeated post id overwrites the earlier list.
     */
    public static LongSparseArray<List<SuperStarBean>> parseSuperstarBar(FanFeedSuperstarBarResponse response) {
        LongSparseArray<List<SuperStarBean>> superStarArray = new LongSparseArray<>();
        for (FanFeedSuperstarList superstarList : response) {
            long postId = superstarList.getPostId();
            List<FanFeedSuperstar> list = superstarList.getSuperstarList();
            if (list != null) {
                List<SuperStarBean> superStars = new ArrayList<>();
                for (FanFeedSuperstar superstar : list) {
                    if (superstar != null) {
                        SuperStarBean superStar = new SuperStarBean();
                        superStar.notzzId = postId;
                        superStar.userId = superstar.getMemberAppProfileId();
                        superStar.userName = superstar.getNickName();
                        superStar.userIcon = superstar.getUserIcon();
                        superStar.starCount = superstar.getSuperstar();
                        superStar.lastCommentId = superstar.getLastCommentId();
                        superStars.add(superStar);
                    }
                }
                superStarArray.put(postId, superStars);
            }
        }
        return superStarArray;
    }

    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("Http")) {
                url = url.replaceFirst("Http", "http");
            }
            return url.startsWith("http://") || url.startsWith("https://");
        }
        return false;
    }
}
