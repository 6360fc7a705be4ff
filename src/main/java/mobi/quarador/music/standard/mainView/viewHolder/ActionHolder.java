/*
 * Binds one row of the activity (action) list and routes taps on it to the right screen. The
 * constructor binds views and builds image options and message text. parseEventDetail fills a
 * row's source user and deep-link data from its JSON detail. onClick picks a path from the tapped
 * view, the row's action type, whether the post is locked and whether the user is logged in. It
 * records analytics, then opens a post, a comment reply, the login screen, a deep-linked page or
 * the boost option panel. Selection is shared through adapter.selectedPosition and the shared
 * BoostManager.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.FacebookSdk;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.FanFeedSingleActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.DeepLinkBean;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostListener;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.NumericUtil;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.events.ActivityEventTapTracker;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.f.DeepLink;
import mobi.quarador.music.standard.util.f.DeepLinkParser;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public ImageLoader imageLoader = ImageLoader.getInstance();

    public Context context;

    @BindView(R.id.item_row)
    public LinearLayout itemRow;

    @BindView(R.id.row_view)
    public View itemLayout;

    @BindView(R.id.source_user_icon)
    public ImageView sourceStar;

    @BindView(R.id.notzz_thumbnail)
    public ImageView notzzImageView;

    @BindView(R.id.lovestar_fan_icon)
    public ImageView fanIconView;

    @BindView(R.id.lovestar_sub_icon)
    ImageView subIconView;

    @BindView(R.id.event)
    public TextView eventTextView;

    @BindView(R.id.action_score)
    public TextView scoreTextView;

    @BindView(R.id.super_star_option_layout)
    public LinearLayout superStarOptionLayout;

    public DisplayImageOptions plainOptions;

    public DisplayImageOptions avatarOptions;

    /**
     * Format string with three slots: a bolded name in the app's main color, the event text, and a
     * grey trailing part.
     */
    public String htmlTemplate;
    public NotzzActionAdapter adapter;
    /**
     * Source user whose hearts the boost panel works on; onClick and the hearts listener check it
     * for null before use.
     */
    public SuperStarBean sourceUser;

    public ActionHolder(NotzzActionAdapter adapter, View parent) {
        super(parent);
        ButterKnife.bind(this, parent);
        this.adapter = adapter;
        context =  parent.getContext();
        // The color int is turned to hex and its first two digits are dropped, so the alpha byte
        // is removed: an opaque 0xFF123456 gives "ff123456", which becomes "123456".
        htmlTemplate = "<b><font color='#" +
                Integer.toHexString(android.support.v4.content.ContextCompat.getColor(context, R.color.main_color)).substring(2)
                + "'> %1$s </font></b>&nbsp;%2$s <font color='#969696'>%3$s</font>";

        // These option fields are instance fields, so each new holder builds its own option sets
        // here.
        if(avatarOptions == null) {
            // Avatar options show the default avatar while loading, on an empty URI and on
            // failure, cache on disk only and decode as RGB_565 to halve memory per pixel.
            DisplayImageOptions.Builder builder =  new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new SimpleBitmapDisplayer());
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if(plainOptions == null) {
            // Thumbnail options clear the view before loading, so a recycled row never shows the
            // previous post's image, and honor EXIF orientation.
            DisplayImageOptions.Builder builder =  new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            plainOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        //set boost layout
        TextView textView = (TextView) itemView.findViewById(R.id.message_text_view);
        Resources resources = itemView.getContext().getResources();
        String artistName = resources.getString(R.string.artistName);
        // One specific artist-name resource gets the fixed "everyone" boost message; any other
        // name is formatted into the generic message.
        if ("Bob Marley".equals(artistName)) {
            textView.setText(R.string.boost_message_everyone);
        } else {
            textView.setText(String.format(resources.getString(R.string.boost_message), artistName));
        }
        // Runs on every holder construction and sets the flag on the single shared BoostManager,
        // not per row.
        BoostManager.getInstance().firstFanHidden = true;
    }

    public final void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the boost panel for a row. Without a valid user id and a positive heart count, it
     * clears the adapter selection and deselects any boost layout instead.
     */
    public final void openSuperStarOption2(NotzzActionBean item, int hearts, long userId, String fanId, int position) {
        new StringBuilder("openSuperStarOption(item, ").append(hearts).append(", ").append(userId).append(", ").append(fanId).append(", ").append(position).append(")");
        if (userId <= 0 || hearts <= 0) {
            adapter.selectedPosition = -1;
            BoostManager.getInstance().selectLayout(null, null);
        } else {
            final long notzzId = item.getNotzzId();
            // The first fan of each post is cached in adapter.usersById by post id, so only the
            // first open of a post waits for the async load; later opens show the panel at once.
            if (adapter.usersById.containsKey(notzzId)) {
                showSuperStarPopup(position, notzzId, hearts, userId, fanId, adapter.usersById.get(notzzId));
            } else {
                new FirstFanTask(this, new FanCallback() {
                    @Override
                    public void onFanLoaded(SuperStarBean firstFan) {
                        new StringBuilder("GetFistFanTask: firstFan:").append(firstFan);
                        // The loaded fan is cached before the panel is shown, so a second tap on
                        // the same post takes the cached branch.
                        adapter.usersById.put(notzzId, firstFan);
                        showSuperStarPopup(position, notzzId, hearts, userId, fanId, firstFan);
                    }
                }).execute(new Long[]{notzzId});
            }
        }
    }

    /**
     * Hands the row's option layout and item layout to the ACTION-screen BoostManager, then asks
     * an ActionFragment host to scroll to the row so the opened panel is in view.
     */
    final void showSuperStarPopup(int position, long notzzId, int hearts, long userId, String fanId, SuperStarBean firstFan) {
        BoostListener boostListener = new BoostListener() {
            @Override
            public void onHeartsChanged(int diffHearts) {
                // Applies the heart change to the cached source user's count and redraws all rows,
                // so the row's score reflects the boost without a reload. For example, a starCount
                // of 5 and a diffHearts of 2 give 7.
                if (sourceUser != null) {
                    sourceUser.starCount += diffHearts;
                    adapter.notifyDataSetChanged();
                    NotzzFragment.isReplyOpen = true;
                    // Requires context to be the hosting Activity, since the cast and findViewById
                    // only work on an Activity whose layout has the hearts counter.
                    TextView heartsCounter = (TextView) ((Activity) context).findViewById(R.id.hearts_counter);
                    AppConfig appConfig = SysApplication.getInstance().appConfig;
                    heartsCounter.setText(ServerClient.loadHearts());
                }
            }
        };
        BoostManager instanceFor = BoostManager.getInstanceFor(ScreenType.ACTION);
        LinearLayout linearLayout = this.superStarOptionLayout;
        View view = this.itemLayout;
        instanceFor.setBoostItem(firstFan);
        instanceFor.initOption(linearLayout, view, notzzId, hearts, userId, fanId, boostListener);
        Fragment fragment = adapter.fragment;
        if (fragment != null && (fragment instanceof ActionFragment)) {
            ((ActionFragment) fragment).scrollToPosition(position);
        }
    }

    /**
     * Always attaches a fresh source user and deep-link bean before parsing, so callers get
     * non-null objects even when the detail cannot be parsed. Every field is assigned only after
     * all parsing succeeds. A JSONException therefore leaves both beans at their defaults; for
     * example, a detail without "userInfo" yields "" and new JSONObject("") throws.
     */
    public static void parseEventDetail(NotzzActionBean action) {
        SuperStarBean placeholderFan = new SuperStarBean();
        action.setSourceUser(placeholderFan);
        DeepLinkBean deepLinkBean = new DeepLinkBean();
        action.setDeepLinkBean(deepLinkBean);
        String detail = action.getDetail();
        try {
            JSONObject jsonObject = new JSONObject(detail);
            String deeplink = jsonObject.optString("deeplink");
            String type = jsonObject.optString("message");
            String userInfoStr = jsonObject.optString("userInfo");
            // userInfo is read as a string and parsed again as its own JSON object.
            JSONObject userInfo = new JSONObject(userInfoStr);
            int superStarId = userInfo.optInt("memberAppProfileId");
            String superStarName = userInfo.optString("displayName");
            String superStarIconUrl = userInfo.optString("userIcon");
            boolean isArtist = userInfo.optBoolean("isArtist");
            boolean isSuperstar = userInfo.optBoolean("isSuperfan");
            int hearts = userInfo.optInt("superstarCount");
            placeholderFan.userId = superStarId;
            placeholderFan.starCount = hearts;
            placeholderFan.userName = superStarName;
            placeholderFan.userIcon = superStarIconUrl;
            deepLinkBean.link = deeplink;
            deepLinkBean.type = type;
            // The artist flag is stored as isExternal and the superfan flag as isOpenInApp on the
            // deep-link bean.
            deepLinkBean.isExternal = isArtist;
            deepLinkBean.isOpenInApp = isSuperstar;
        } catch (JSONException e) {
            Log.e("ActionHolder", "getEventContent - e: " + e);
        }
    }

    /**
     * Gives a label only for reply, boost and mention; any other type gets an empty string.
     */
    private static String getActionLabel(ActionType type) {
        String actionLabel = "";
        switch (type) {
            case REPLY:
                actionLabel = "Replied";
                break;
            case BOOST:
                actionLabel = "Boosted";
                break;
            case MENTION:
                actionLabel = "Mentioned";
                break;
        }
        return actionLabel;
    }

    @OnClick({
        R.id.source_user_layout,
        R.id.event,
        R.id.notzz_thumbnail
    })
    @Override
    public void onClick(View view) {
        long notzzId;
        int position = getAdapterPosition();
        if (position >= 0) {
            // Stores the tapped position in a static on ActionFragment.
            ActionFragment.pendingPosition = position;
            NotzzActionBean item = adapter.getAction(position);
            // An already-read action passes -1 instead of its id to the mark-read calls further
            // on.
            long actionId = item.isRead() ? -1 : item.getId();
            notzzId = adapter.getItemId(position);
            // A post counts as locked only when it is blurred and the current user is a guest.
            boolean lockedNotzz = item.isBlurFeed() && SysApplication.getInstance().isGuestUser();
            // The type id is used as an index into ActionType's declared values, so server ids
            // must match the enum's declaration order.
            ActionType actionType = ActionType.values()[item.getActionTypeId()];
            AmplitudeUtils.peekInstance().notzzAction = item;
            AmplitudeUtils.writeData("Post_Id", String.valueOf(notzzId));
            AmplitudeUtils.writeData("Post_Type", item.isBlurFeed() ? "Locked_Post" : "All_Fan_Post");
            String sourceUserName;
            switch (view.getId()) {
                case R.id.event:
                    new StringBuilder("click item: ").append(actionType);
                    // Locked posts record the locked-post id and channel; unlocked ones record
                    // which kind of action led to the tap.
                    if (lockedNotzz) {
                        AmplitudeUtils.writeData("TO_LOCKED_POST_ID", String.valueOf(notzzId));
                        AmplitudeUtils.writeData("TO_LOCKED_POST_CHANNEL", getActionLabel(actionType));
                        AmplitudeUtils.writeData("SOCIAL_LOGIN_PV", "Activity_Single_Post");
                        ActivityEventTapTracker.getBoostOthers().getRecipientId();
                    } else {
                        String actionLabel = null;
                        switch (actionType) {
                            case REPLY:
                                actionLabel = "Activity_Reply";
                                break;
                            case BOOST:
                                actionLabel = "Boost_Mentioned";
                                break;
                            case MENTION:
                                actionLabel = "Activity_Mentioned";
                                break;
                        }
                        if (!TextUtils.isEmpty(actionLabel)) {
                            AmplitudeUtils.writeData("Action_In_Activity", actionLabel);
                            AmplitudeUtils.resetActionInActivity();
                        }
                    }
                    // Turns the app-wide loading flag on before any navigation;
                    // fetchCommentAndOpen turns it off when the comment cannot be found.
                    SysApplication.getInstance().setLoading(true);
                    if (lockedNotzz) {
                        // A locked post opens directly for a logged-in user. Otherwise the login
                        // screen is started with the target page, post id and action id as extras.
                        if (SysApplication.isLogin) {
                            openNotzzPage(actionId, notzzId, false);
                            return;
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class)
                                .putExtra("nextPage", "NotzzSinglePageActivity").putExtra("notzzId", notzzId).putExtra("actionId", actionId));
                            return;
                        }
                    } else {
                        long userId = item.getSourceUserId();
                        // Artist sources are named with the app's configured name resource rather
                        // than the source user's name; that name is passed on as the mention name.
                        if (item.isArtist()) {
                            sourceUserName = context.getString(R.string.notzz_name);
                        } else {
                            sourceUserName = item.getSourceUser().userName;
                        }
                        switch (actionType) {
                            case REPLY:
                                // A reply opens the replied comment with no mention prefilled
                                // (user id 0, null name).
                                fetchCommentAndOpen(actionId, notzzId, item.getCommentId(), 0L, null);
                                return;
                            case BOOST:
                                NotzzFragment.openLastCommentReplyWithMention(context, item.getNotzzId(), true, ScreenType.ACTION, userId, sourceUserName, actionId);
                                return;
                            case MENTION:
                                long commentId = item.getCommentId();
                                // A mention with comment id 0 has no comment to open, so it breaks
                                // out of the switch and opens the post page instead.
                                if (commentId != 0) {
                                    fetchCommentAndOpen(actionId, notzzId, commentId, userId, sourceUserName);
                                    return;
                                }
                                break;
                            case SERVER:
                                // Server actions open the post with the reply popup shown.
                                openNotzzPage(actionId, notzzId, true);
                                return;
                            case DEEPLINK:
                                dispatchPage2(item);
                                return;
                        }
                        // Reached by types without a case of their own and by mentions without a
                        // comment.
                        openNotzzPage(actionId, notzzId, false);
                        return;
                    }
                case R.id.notzz_thumbnail:
                    SysApplication.getInstance().setLoading(true);
                    if (lockedNotzz) {
                        AmplitudeUtils.writeData("TO_LOCKED_POST_ID", String.valueOf(notzzId));
                        AmplitudeUtils.writeData("TO_LOCKED_POST_CHANNEL", getActionLabel(actionType));
                        ActivityEventTapTracker.getBoostOthers().getRecipientId();
                    } else {
                        AmplitudeUtils.writeData("Action_In_Activity", "Activity_Single_Page");
                        AmplitudeUtils.writeData("Activity_Single_Page", String.valueOf(notzzId));
                        AmplitudeUtils.resetActionInActivity();
                    }
                    // Deep-link actions follow their link; every other type opens the post page.
                    if (actionType == ActionType.DEEPLINK) {
                        dispatchPage2(item);
                        return;
                    } else {
                        openNotzzPage(actionId, notzzId, false);
                        return;
                    }
                // Tapping the source user toggles the boost panel: a visible panel is collapsed,
                // and a hidden one opens only for a logged-in user on a non-artist source with a
                // user id and hearts. Server actions ignore the tap and deep-link actions follow
                // their link.
                case R.id.source_user_layout:
                    if (actionType != ActionType.SERVER) {
                        if (actionType == ActionType.DEEPLINK) {
                            dispatchPage2(item);
                            return;
                        } else if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
                            adapter.selectedPosition = -1;
                            BoostManager.getInstance();
                            BoostManager.resetLayout(superStarOptionLayout, itemLayout);
                            return;
                        } else if (item.isArtist() || sourceUser == null || sourceUser.userId <= 0 || sourceUser.starCount <= 0) {
                            adapter.selectedPosition = -1;
                            BoostManager.getInstance().selectLayout(null, null);
                            return;
                        } else if (!SysApplication.isLogin) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("action", "finish");
                            context.startActivity(intent);
                            return;
                        } else {
                            String actionLabel = null;
                            switch (actionType) {
                                case REPLY:
                                    actionLabel = "Activity_Reply";
                                    break;
                                case BOOST:
                                    actionLabel = "Boost_Mentioned";
                                    break;
                                case MENTION:
                                    // A mention also switches on the F2FUtil flag before the panel
                                    // opens.
                                    F2FUtil.enabled = true;
                                    actionLabel = "Activity_Mentioned";
                                    break;
                            }
                            if (!TextUtils.isEmpty(actionLabel)) {
                                AmplitudeUtils.writeData("WHAT_KIND_OF", actionLabel);
                                AmplitudeUtils.resetActionInActivity();
                            }
                            // The adapter stores the selected row before the panel opens.
                            adapter.selectedPosition = position;
                            openSuperStarOption2(item, sourceUser.starCount, sourceUser.userId, sourceUser.userName, position);
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Acts only when the bean exists and has a non-empty link. It marks the action read on the
     * server and locally, so a later tap sends -1, then parses the link and dispatches it.
     */
    private void dispatchPage2(NotzzActionBean item) {
        final DeepLinkBean deepLink = item.getDeepLinkBean();
        if (deepLink != null) {
            String link = deepLink.link;
            if (!TextUtils.isEmpty(link)) {
                ServerApi.markActionRead(item.isRead() ? -1L : item.getId());
                item.setIsRead(1);
                dispatchPage(context, DeepLinkParser.parse(link));
            }
        }
    }

    /**
     * Opens the page the parsed link names, using numeric path segments as ids. Each case checks
     * that its segments are numeric before converting them, and does nothing when a check fails.
     */
    private void dispatchPage(Context context, DeepLink deepLink) {
        PageType page = deepLink.pageType;
        String segment4 = deepLink.segment4;
        String segment6 = deepLink.segment6;
        String segment8 = deepLink.segment8;
        boolean inputMode = deepLink.inputMode;
        new StringBuilder("dispatchPage(), page = ").append(page);
        switch (page) {
            case SINGLE_PAGE:
                // Single-post and comment links need a positive id: segment4 "42" opens post 42,
                // while "0" or "abc" does nothing.
                if (NumericUtil.isNumeric(segment4) && Integer.valueOf(segment4) > 0) {
                    // Opens the single post with the application context from the Facebook SDK
                    // rather than the passed context.
                    NotzzFragment.loadNotzzSingle(FacebookSdk.getApplicationContext(), Integer.valueOf(segment4));
                    return;
                }
                return;
            case COMMENT_PAGE:
                if (NumericUtil.isNumeric(segment4) && Integer.valueOf(segment4) > 0) {
                    NotzzFragment.openLastCommentReply(context, Long.valueOf(segment4), inputMode, ScreenType.NOTZZ_LIST, -1L);
                    return;
                }
                return;
            case REPLY_PAGE:
                // Reply links accept a post id of 0 or more and need a numeric comment id in
                // segment6; segment8 is optional and becomes 0 when not numeric.
                if (NumericUtil.isNumeric(segment4) && Long.valueOf(segment4) > -1 && NumericUtil.isNumeric(segment6)) {
                    if (NumericUtil.isNumeric(segment8)) {
                        DeepLinkParser.openPost(context, Long.valueOf(segment4), Long.valueOf(segment6), Long.valueOf(segment8), inputMode);
                        return;
                    } else {
                        DeepLinkParser.openPost(context, Long.valueOf(segment4), Long.valueOf(segment6), 0L, inputMode);
                        return;
                    }
                }
                return;
            case FANFEED_SINGLE_PAGE:
                if (NumericUtil.isNumeric(segment4) && Long.valueOf(segment4) > 0) {
                    long fanFeedId = Long.valueOf(segment4);
                    if (context != null) {
                        context.startActivity(NavigationHelper.buildActivityIntent(context, FanFeedSingleActivity.class)
                                .putExtra("fanFeedId", fanFeedId).putExtra("isPopupSuperstarExplain", false));
                    }
                    return;
                }
                return;
            case FANFEED_COMMENT_PAGE:
                if (NumericUtil.isNumeric(segment4) && Long.valueOf(segment4) > 0) {
                    NavigationHelper.openFanFeedComment(context, Long.valueOf(segment4), 0L, null);
                    return;
                }
                return;
            case FANFEED_REPLY_PAGE:
                // Fan-feed replies need a positive fan-feed id and a numeric reply id; it then
                // falls into the empty default.
                if (NumericUtil.isNumeric(segment4) && Long.valueOf(segment4) > 0 && NumericUtil.isNumeric(segment6)) {
                    NavigationHelper.openFanFeedReply(context, Long.valueOf(segment4), Long.valueOf(segment6));
                }
            default:
        }
    }

    /**
     * Marks the action read first, then opens the single post, with the reply popup when showReply
     * is true.
     */
    private void openNotzzPage(long actionId, long notzzId, boolean showReply) {
        ServerApi.markActionRead(actionId);
        NotzzFragment.loadNotzzSingleWithPopup(context, notzzId, showReply);
    }

    /**
     * Looks up the comment off the main thread, then opens its reply page on the main thread. It
     * marks the action read and shows a "post not exist" toast if the lookup returns nothing.
     */
    private void fetchCommentAndOpen(long actionId, long notzzId, long commentId, long mentionUserId, String mentionName) {
        new AsyncTask<Long, Void, CommentBean>() {
            // These fields shadow the method's parameters and are filled from the execute
            // arguments. The array order at the execute call, post id, comment id, action id, must
            // match the reads in doInBackground.
            long actionId;
            long notzzId;
            long commentId;

            @Override
            protected CommentBean doInBackground(Long[] params) {
                notzzId = params[0];
                commentId = params[1];
                actionId = params[2];
                new StringBuilder("notzzId = ").append(notzzId).append(", commentId = ").append(commentId).append(", mentionUserId = ").append(mentionUserId).append(", mentionName = ").append(mentionName);
                // The comment is looked up by post id and comment id through the DynamoDbManager
                // instance; a null result is handled in onPostExecute.
                return (CommentBean) DynamoDbManager.instance.queryCommentById2(notzzId, params[1]);
            }

            @Override
            protected void onPostExecute(CommentBean comment) {
                super.onPostExecute(comment);
                // The loading flag is cleared only on this not-found path.
                if (comment == null) {
                    ServerApi.markActionRead(actionId);
                    ToastHelper.makeToastFromResource(context, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    SysApplication.getInstance().setLoading(false);
                } else if (mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
                    NotzzFragment.openReplyPageWithMention(context, comment, true, ScreenType.ACTION, mentionUserId, mentionName, actionId);
                } else {
                    NotzzFragment.openReplyPageWithMention(context, comment, false, ScreenType.ACTION, 0L, null, actionId);
                }
            }
        }.execute(new Long[]{notzzId, commentId, actionId});
    }
}
