/*
 * Binds one fan-feed post's views inside a RecyclerView row and reacts to taps on them. The
 * constructor binds the views with ButterKnife and builds two image-loading option sets. The
 * public bind methods then fill the top-fan slots, comment previews and long-press delete, and
 * addOption fills the lists that MoreOptionsClickListener reads. Clicks routed through onClick
 * look up the post from the adapter by the holder's current position, so they act on whatever post
 * the row shows at tap time. Likes go out as LongHolder events on the default EventBus, while
 * deletes and hides go through MembershipManager and then remove the post from the adapter.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.event.LongHolder;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.util.task.SleepCallback;
import mobi.quarador.music.standard.util.task.SleepTask;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;
import mobi.quarador.music.standard.video.VideoViewSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FanFeedHolder
        extends RecyclerView.ViewHolder
        implements VideoViewSet {
    /**
     * Shared loader instance from ImageLoader.getInstance(); the DisplayImageOptions fields below are the option sets passed with
     * each load.
     */
    public ImageLoader imageLoader;
    /**
     * Options for round user avatars: the default avatar drawable stands in while loading, on
     * failure and for an empty URI, and images are cached on disk only and decoded as RGB_565.
     */
    public DisplayImageOptions avatarOptions;
    @BindView(R.id.tv_like)
    public TextView tvMyStar;
    @BindView(R.id.my_avatar)
    public ImageView ivMyAvatar;
    @BindView(R.id.my_badge)
    public ImageView ivMyBadge;
    @BindView(R.id.approve_count)
    public TextView tvStarCount;
    @BindView(R.id.main_image)
    public EscapeImageView ivMainImage;
    @BindView(R.id.create_time)
    public TextView tvPostTime;
    @BindView(R.id.control_repost)
    public ImageView repostButton;
    @BindView(R.id.control_share)
    public ImageView ivShare;
    @BindView(R.id.control_more)
    public ImageView moreButton;
    @BindView(R.id.notzz_like)
    public ImageView ivStar;
    @BindView(R.id.sticker_1)
    public ImageView ivSticker1;
    @BindView(R.id.sticker_2)
    public ImageView ivSticker2;
    @BindView(R.id.sticker_3)
    public ImageView ivSticker3;
    @BindView(R.id.image_group)
    public RelativeLayout vImageGroup;
    @BindView(R.id.video_group)
    public RelativeLayout vVideoGroup;
    @BindView(R.id.pb_cover)
    public ProgressBar pbImage;
    @BindView(R.id.comment_count)
    public TextView tvCommentCount;
    @BindView(R.id.tv_comment_1)
    public TextView tvComment1;
    @BindView(R.id.tv_comment_2)
    public TextView tvComment2;
    @BindView(R.id.tv_comment_3)
    public TextView tvComment3;
    @BindView(R.id.like_layout)
    View vLikeLayout;
    @BindView(R.id.my_layout)
    View vMyLayout;
    @BindView(R.id.article)
    public TextView tvArticle;
    @BindView(R.id.deep_link)
    public Button btDeepLink;
    @BindView(R.id.aspectLayout)
    public AspectRatioFrameLayout videoLayout;
    @BindView(R.id.videoCover)
    public EscapeImageView ivVideoThumbnail;
    @BindView(R.id.videoControl)
    ImageView ivVideoShiningStar;
    @BindView(R.id.pb_video_cover)
    ProgressBar pbVideo;
    @BindView(R.id.photo_lock)
    View vImageLock;
    //Star Board
    @BindView(R.id.see_more)
    ImageView ivSeeStarBoard;
    @BindView(R.id.chat_star_board_progress)
    public AVLoadingIndicatorView pbLoadStarBoard;
    @BindView(R.id.fan_view_1)
    View vFan1;
    @BindView(R.id.fan_view_2)
    View vFan2;
    @BindView(R.id.fan_view_3)
    View vFan3;
    @BindView(R.id.fan_avatar_1)
    ImageView ivFanAvatar1;
    @BindView(R.id.fan_avatar_2)
    ImageView ivFanAvatar2;
    @BindView(R.id.fan_avatar_3)
    ImageView ivFanAvatar3;
    @BindView(R.id.fan_badge_1)
    ImageView ivFanBadge1;
    @BindView(R.id.fan_badge_2)
    ImageView ivFanBadge2;
    @BindView(R.id.fan_badge_3)
    ImageView ivFanBadge3;
    @BindView(R.id.fan_star_1)
    TextView tvFanStar1;
    @BindView(R.id.fan_star_2)
    TextView tvFanStar2;
    @BindView(R.id.fan_star_3)
    TextView tvFanStar3;
    @BindView(R.id.user_name)
    TextView idView;
    @BindView(R.id.ivImageShiningStar)
    ImageView ivImageShiningStar;
    @BindView(R.id.ivPostImage)
    public ImageView ivAuthorAvatar;
    /**
     * Taken from the row view in the constructor; dialogs, toasts and string lookups in this class
     * and its nested listeners all use it.
     */
    Context context;
    /**
     * The adapter that owns the rows; onClick reads the tapped post from it and the delete and
     * hide callbacks remove posts through it.
     */
    public FanFeedAdapter feedAdapter;
    /**
     * Id of a post whose first video tap is waiting out the 250 ms window, or 0 when no tap is
     * pending; the delayed callback and a second tap both compare against it.
     */
    long pendingPostId;
    /**
     * Options for post and sticker images; resetViewBeforeLoading clears a recycled ImageView so
     * it does not show the previous row's picture while the new one loads.
     */
    private DisplayImageOptions imageOptions;
    public View rootView;
    /**
     * True outside the release environment; it only decides whether the diagnostic toasts around
     * delete, hide and block are shown.
     */
    boolean debugMode;

    public FanFeedHolder(FanFeedAdapter feedAdapter, View view) {
        super(view);
        debugMode = (SysApplication.getInstance().isNotReleaseEnv());
        imageLoader = ImageLoader.getInstance();
        // Must run before any bound view is touched, because the touch-area expansion below and
        // every bind method read the @BindView fields.
        ButterKnife.bind(this, view);

        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Unlike avatarOptions, this set has no placeholder drawables, so a failed load leaves the
        // view empty after the reset.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.feedAdapter = feedAdapter;
        this.rootView = view;
        this.context = view.getContext();

        // Enlarges the tap area of the small see-more icon by 20 dp on three sides; context must
        // already be set, which is why this comes after the assignments above.
        AppUtils.expandTouchAreaDp(ivSeeStarBoard, 20, 20, 20, context);

        // The current user's own avatar is loaded once here, not per post, because it is the same
        // for every row.
        imageLoader.displayImage(SysApplication.getInstance().getMyIcon(), ivMyAvatar, avatarOptions);
    }

    /**
     * Together with the next two getters, this implements VideoViewSet, giving the video player
     * this row's aspect-ratio frame, cover image and loading spinner.
     */
    @Override
    public AspectRatioFrameLayout getAspectRatioLayout() {
        return videoLayout;
    }

    @Override
    public EscapeImageView getImageView() {
        return ivVideoThumbnail;
    }

    @Override
    public ProgressBar getProgressBar() {
        return pbVideo;
    }

    /**
     * Fills the three top-fan slots from the first three entries and hides the slots that have no
     * entry; entries after the third are ignored. For example, a two-item list shows slots 1 and
     * 2, hides slot 3 and shows the see-more icon, while a null or empty list hides all three
     * slots and the icon.
     */
    public final void bindFans(List<SuperStarBean> starBeans) {
        int size = starBeans == null ? 0 : starBeans.size();

        boolean hasFan = size > 0;
        ivSeeStarBoard.setVisibility(hasFan ? View.VISIBLE : View.GONE);

        SuperStarBean first = size > 0 ? starBeans.get(0) : null;
        bindFanItem(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, first);
        SuperStarBean second = size > 1 ? starBeans.get(1) : null;
        bindFanItem(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, second);
        SuperStarBean third = size > 2 ? starBeans.get(2) : null;
        bindFanItem(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, third);
    }

    /**
     * Shows one comment preview, or hides both views when comment is null. Every non-null comment
     * leaves commentView visible, and the comment's user and content are read without null checks.
     */
    public final void bindComment(TextView commentView,
                                  ImageView commentImageView,
                                  FanFeedComment comment) {
        if (comment == null) {
            commentView.setVisibility(View.GONE);
            commentImageView.setVisibility(View.GONE);
            return;
        }

        FanFeedUser fanFeedUser = comment.getUser();
        // The artist flag, profile id and display name are unboxed and passed to FeedUtil, which
        // picks the name that is shown in front of the comment.
        String name =
                FeedUtil.resolveDisplayName(
                        fanFeedUser.getIsArtist().booleanValue(),
                        fanFeedUser.getMemberAppProfileId().longValue(),
                        fanFeedUser.getDisplayName());

        FanFeedContent content = comment.getContent();
        // Types other than 0 and 4 show only the name as text and hide the image view.
        switch (content.getType()) {
            // plain text comment
            case 0: {
                commentImageView.setVisibility(View.GONE);
                // The null third argument renders the name and the article text with no extra
                // element.
                CharSequence commentText =
                        F2FUtil.getInstance().renderComment(
                                name,
                                content.getArticle(),
                                null);
                commentView.setText(commentText);
                break;
            }
            // sticker comment, the image comes from the metadata's "photo"
            case 4: {
                commentView.setText(FeedUtil.formatStyledText(name, null));
                try {
                    // The metadata is parsed as JSON; if the "photo" key is absent, optString
                    // yields an empty string, which is still passed to StickerUnpacker. If parsing
                    // throws, the name text set above remains and the image view keeps its
                    // previous visibility.
                    JSONObject contentObject = new JSONObject(content.getMetadata());
                    String imageUrl = contentObject.optString("photo");
                    imageLoader.displayImage(
                            StickerUnpacker.toImageUri(imageUrl),
                            commentImageView,
                            imageOptions);
                    commentImageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    new StringBuilder("setComment - JSONException: ").append(e);
                }
                break;
            }
            default:
                commentImageView.setVisibility(View.GONE);
                commentView.setText(FeedUtil.formatStyledText(name, null));
                break;
        }

        commentView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills one top-fan slot, or hides it for a null entry so that a recycled row shows no stale
     * fan.
     */
    private void bindFanItem(View fanView,
                             ImageView fanAvatar,
                             ImageView fanBadge,
                             TextView fanStar,
                             SuperStarBean superStarBean) {
        if (superStarBean == null) {
            fanView.setVisibility(View.GONE);
            return;
        }
        String userImage = superStarBean.userIcon;
        // For the signed-in user, the icon held by the application is used in place of the one
        // stored in the post data.
        if (superStarBean.userId == SysApplication.userId) {
            userImage = SysApplication.getInstance().getMyIcon();
        }
        imageLoader.displayImage(userImage, fanAvatar, avatarOptions);
        fanStar.setText(TextFormatter.formatCount(superStarBean.starCount));

        // The badge shows when either the application lists the user as subscribed or the stored
        // icon itself is recognized as a super-fan icon.
        boolean isSuperFan = SysApplication.getInstance().isSubscribedUser(superStarBean.userId)
                || TextFormatter.isSuperFanIcon(superStarBean.userIcon);
        fanBadge.setVisibility(isSuperFan ? View.VISIBLE : View.GONE);

        fanView.setVisibility(View.VISIBLE);
    }

    /**
     * The string resource id is both the label source and the action id, so
     * MoreOptionsClickListener can switch on R.string constants. Both lists grow by one per call
     * and stay aligned by index.
     */
    public final void addOption(List<Integer> actionIds, List<String> labels, int action) {
        labels.add(context.getString(action));
        actionIds.add(action);
    }

    /**
     * Long-press delete is offered only to a logged-in artist or to the post's own author. For
     * anyone else the listener is cleared, so a recycled row cannot keep one set for an earlier
     * post.
     */
    public final void bindLongClick(View contentView, final FanFeedBean bean) {

        if (!SysApplication.getInstance().isArtistLoggedIn() && bean.userId != SysApplication.userId) {
            contentView.setOnLongClickListener(null);
            return;
        }

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConfirmDialogs.showAlertWithTitle(
                        context,
                        context.getString(R.string.DeletePostDBTitle),
                        context.getString(R.string.DeletePostDBBody),
                        context.getString(R.string.yes),
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                if (debugMode) {
                                    ToastHelper.makeToast(context, "Call API Delete post running.........", Toast.LENGTH_SHORT).show();

                                }

                                // The post leaves the list only after the server call succeeds; on
                                // failure the row stays and only debug builds show a toast.
                                MembershipManager.getInstance().taskPostDelete(bean.postId, new TaskCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (debugMode) {
                                            ToastHelper.makeToast(context, "Delete post success", Toast.LENGTH_SHORT).show();
                                        }
                                        feedAdapter.removeItem(bean);
                                    }

                                    @Override
                                    public void onFailure() {
                                        if (debugMode) {
                                            ToastHelper.makeToast(context, "Delete post fail", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                // Returning true consumes the long press, so it does not also reach a click
                // handler on the same view.
                return true;
            }
        });
    }

    @OnClick({
            R.id.notzz_comment_layout,
            R.id.notzz_edit_comment_layout,
            R.id.fan_layout_1,
            R.id.fan_layout_2,
            R.id.fan_layout_3,
            R.id.see_more_fans_button,
            R.id.deep_link,
            R.id.my_star_layout,
            R.id.notzz_like_layout,
            R.id.video_layout
    })

    public void onClick(View v) {
        // The position is read at tap time rather than captured at bind time, so the post looked
        // up matches the row's current content even after inserts or removals.
        int position = getAdapterPosition();
        final FanFeedBean bean = feedAdapter.getItemAt(position);
        if (bean == null) return;

        // Stored on the application object before dispatching, so that screens opened below can
        // read the tapped post.
        SysApplication.getInstance().currentFeedBean = bean;
        final long postId = bean.postId;
        switch (v.getId()) {
            case R.id.video_layout: {
                // a second tap on the same post within the delay counts as a double tap
                if (pendingPostId == postId) {
                    pendingPostId = 0;
                    ivVideoShiningStar.setVisibility(View.VISIBLE);
                    SleepTask slt = new SleepTask(new SleepCallback() {
                        @Override
                        public void onFinished() {
                            ivVideoShiningStar.setVisibility(View.GONE);
                        }
                    });
                    // The star overlay stays on screen for 1000 ms, after which the callback hides
                    // it.
                    slt.execute(1000);
                    EventBus.getDefault().post(new LongHolder(postId));
                } else {
                    pendingPostId = postId;
                    SleepTask slt = new SleepTask(new SleepCallback() {
                        @Override
                        public void onFinished() {
                            if (pendingPostId == postId) {
                                pendingPostId = 0;
                                NavigationHelper.openFanFeedCommentFromItem(context, bean, 0L, null);
                            }
                        }
                    });
                    slt.execute(250);
                }
                break;
            }

            case R.id.see_more_fans_button: {
                NavigationHelper.openStarBoard(context, bean);
                break;
            }

            case R.id.fan_layout_3: {
                // Slot 3's index in superStarList matches the order bindFans used, so the tapped
                // avatar opens comments addressed to that fan.
                SuperStarBean star = bean.superStarList.get(2);
                NavigationHelper.openFanFeedCommentFromItem(context, bean, star.userId, star.userName);
                break;
            }
            case R.id.fan_layout_2: {
                SuperStarBean star = bean.superStarList.get(1);
                NavigationHelper.openFanFeedCommentFromItem(context, bean, star.userId, star.userName);
                break;
            }
            case R.id.fan_layout_1: {
                SuperStarBean star = bean.superStarList.get(0);
                NavigationHelper.openFanFeedCommentFromItem(context, bean, star.userId, star.userName);
                break;
            }

            case R.id.deep_link: {
                // Only links that FeedUtil accepts as HTTP URLs are followed; any other link makes
                // the button do nothing.
                if (FeedUtil.isHttpUrl(bean.deepLink)) {
                    String fixedLink = normalizeDeepLink(bean);
                    // The redirect check runs as a task that is given the adapter; the link passed
                    // to it is the normalized one.
                    RedirectCheckTask task = new RedirectCheckTask(feedAdapter);
                    task.execute(fixedLink);
                }
                break;
            }

            case R.id.my_star_layout:
            case R.id.notzz_like_layout: {
                // A tap on either like area sends the same LongHolder event as a double tap on the
                // video.
                EventBus.getDefault().post(new LongHolder(postId));
                break;
            }

            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout: {
                NavigationHelper.openFanFeedCommentFromItem(context, bean, 0L, null);
                break;
            }
        }
    }

    public static String normalizeDeepLink(FanFeedBean bean) {
        String originalDeepLink = bean.deepLink;
        if (!TextUtils.isEmpty(originalDeepLink) && originalDeepLink.startsWith("Http")) {
            String fixedLink = originalDeepLink.replaceFirst("Http", "http");
            return fixedLink;
        }
        return originalDeepLink;
    }

    /**
     * Opens the upload screen to repost a post, passing a deep link built from the app's short
     * package name and the post id, plus the author's id and name.
     */
    public static final class RepostClickListener implements View.OnClickListener {
        final FanFeedHolder holder;
        final FanFeedBean post;

        public RepostClickListener(FanFeedHolder holder, FanFeedBean post) {
            this.holder = holder;
            this.post = post;
        }

        @Override
        public void onClick(View view) {
            new StringBuilder("repostButton onClick, postId: ").append(this.post.postId);
            Intent intent = new Intent(holder.context, NotzzUploadActivity.class);
            intent.putExtra("deeplink", new StringBuilder().append("esc://").append(SysApplication.shortPackageName).append("/fanfeed/").append(this.post.postId).toString());
            intent.putExtra("userId", this.post.userId);
            intent.putExtra("userName", this.post.userName);
            ((MainActivity) holder.context).startIntentAfterPermission(intent);
        }
    }

    /**
     * Image-pipeline callback for a video's cover image that sizes the cover once the real image
     * dimensions are known.
     */
    public static final class VideoCoverListener extends BaseControllerListener {
        final FanFeedHolder holder;

        public VideoCoverListener(FanFeedHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);

            if (imageInfo != null) {
                int width = ((ImageInfo) imageInfo).getWidth();
                int height = ((ImageInfo) imageInfo).getHeight();
                ViewGroup.LayoutParams lp = holder.ivVideoThumbnail.getLayoutParams();
                // A 1280x720 cover is wider than tall and gets the app's landscape height, while a
                // 720x1280 or square cover gets a height equal to the screen width.
                boolean isWideVideo = width > height;
                if (isWideVideo) {
                    lp.height = SysApplication.getInstance().getLandscapeHeight();
                } else {
                    lp.height = SysApplication.getInstance().screenWidth;
                }
                int h = lp.height;
                new StringBuilder("id: ").append(id).append(", h: ").append(h);
                holder.ivVideoThumbnail.setLayoutParams(lp);

                // tell the current video view that this cover is ready
                VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
                // Both the manager and its current view are checked because either may be null
                // when no video is active.
                if (playerManager != null) {
                    AutoplayVideoView videoView = playerManager.videoView;
                    if (videoView != null) {
                        videoView.updateLoadingVisibility(true, holder);
                    }
                }
            }
        }

        /**
         * Adds nothing to the base listener's release handling.
         */
        @Override
        public void onRelease(String id) {
            super.onRelease(id);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // A failed cover load leaves the current layout height and the video view untouched.
            super.onFailure(id, throwable);
            new StringBuilder("showVideoThumbnail - onFailure - throwable: ").append(throwable);
        }
    }

    /**
     * Shares text fixed when the listener was built, so rebinding the row requires a new listener.
     */
    public static final class ShareClickListener implements View.OnClickListener {
        final FanFeedHolder holder;
        final String text;

        public ShareClickListener(FanFeedHolder holder, String text) {
            this.holder = holder;
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            FeedUtil.shareText(holder.context, text);
        }
    }

    /**
     * Shows the post's more-options dialog. labels and actionIds must be the index-aligned lists
     * that addOption fills, because the tapped index is used to read both of them.
     */
    public static final class MoreOptionsClickListener implements View.OnClickListener {
        final FanFeedHolder holder;
        final List labels;
        final List actionIds;
        final FanFeedBean post;

        public MoreOptionsClickListener(FanFeedHolder holder, List labels, List actionIds, FanFeedBean post) {
            this.holder = holder;
            this.labels = labels;
            this.actionIds = actionIds;
            this.post = post;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.context);
            // The labels are converted to an array once, when the dialog is built; options added
            // to the lists after that do not appear in this dialog.
            builder.setTitle(R.string.MoreOption).setItems((CharSequence[]) labels.toArray(new CharSequence[labels.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    new StringBuilder("item: ").append((String) labels.get(index));
                    switch ((Integer) actionIds.get(index)) {
                        case R.string.PostActionMoreBlockThisUser:
                            final String spamText = holder.context.getString(R.string.feed_block_spam);
                            final String abusiveText = holder.context.getString(R.string.feed_block_abusive);
                            // A two-button confirm asks whether the post is spam or abusive.
                            // Either choice only shows a debug toast here; no request is made.
                            ConfirmDialogs.showConfirm(holder.context, holder.context.getString(R.string.feed_block_message), holder.context.getString(R.string.feed_block_spam), holder.context.getString(R.string.feed_block_abusive), new TwoButtonCallback() {
                                @Override
                                public void onLeft() {
                                    showBlockToast(spamText);
                                }

                                @Override
                                public void onRight() {
                                    showBlockToast(abusiveText);
                                }

                                private void showBlockToast(String text) {
                                    if (holder.debugMode) {
                                        ToastHelper.makeToast(holder.context, text + ": Call API to block user.......", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            break;
                        case R.string.PostActionMoreDeletePost:
                            ConfirmDialogs.showAlertWithTitle(holder.context,
                                    holder.context.getString(R.string.DeletePostDBTitle),
                                    holder.context.getString(R.string.DeletePostDBBody),
                                    holder.context.getString(R.string.yes),
                                    new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            if (holder.debugMode) {
                                                ToastHelper.makeToast(holder.context, "Call API Delete post running.........", Toast.LENGTH_SHORT).show();
                                            }

                                            // This is the same flow as the long-press delete: the
                                            // post is removed from the adapter only after the
                                            // server reports success.
                                            MembershipManager.getInstance().taskPostDelete(post.postId, new TaskCallback() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    if (holder.debugMode) {
                                                        ToastHelper.makeToast(holder.context, "Delete post success", Toast.LENGTH_SHORT).show();
                                                    }
                                                    holder.feedAdapter.removeItem(post);
                                                }

                                                @Override
                                                public void onFailure() {
                                                    if (holder.debugMode) {
                                                        ToastHelper.makeToast(holder.context, "Delete post fail", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    }
                            );
                            break;
                        case R.string.PostActionMoreHidePost:
                            ConfirmDialogs.showAlertWithTitle(holder.context,
                                    holder.context.getString(R.string.HidePostDBTitle),
                                    holder.context.getString(R.string.HidePostDBBody),
                                    holder.context.getString(R.string.yes),
                                    new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            if (holder.debugMode) {
                                                ToastHelper.makeToast(holder.context, "Call API Hide post running.........", Toast.LENGTH_SHORT).show();
                                            }

                                            // Failure is silent, even in debug builds.
                                            MembershipManager.getInstance().taskPostHide(post.postId, new TaskCallback() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    if (holder.debugMode) {
                                                        ToastHelper.makeToast(holder.context, "Hide post success", Toast.LENGTH_SHORT).show();
                                                    }
                                                    holder.feedAdapter.removeItem(post);
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                        }
                                    }
                            );
                            break;
                        case R.string.PostActionMoreReportPost:
                            // Reporting only shows a confirmation toast; no request is sent from
                            // here.
                            ToastHelper.makeToast(holder.context, holder.context.getString(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
                            break;
                        case R.string.PostActionMoreSharePost:
                            FeedUtil.shareText(holder.context, post.sharingLink);
                            break;
                        default:
                            break;
                    }
                    // Runs after every choice, including the default case, so the list dialog
                    // always closes; the follow-up confirm dialogs are separate windows.
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            // Tapping outside the dialog closes it without any action.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Image-pipeline callback for the main post image that controls the image's loading spinner.
     */
    public static final class PostImageListener extends BaseControllerListener {
        final FanFeedHolder holder;
        final FanFeedBean post;

        public PostImageListener(FanFeedHolder holder, FanFeedBean post) {
            this.holder = holder;
            this.post = post;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
            // The spinner is hidden once an image is set, except when the post has type 1 and
            // state 3; for that combination it is left as it is.
            if ((imageInfo != null) && ((post.type != 1) || (post.state != 3))) {
                holder.pbImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            new StringBuilder("throwable = ").append(throwable);
            // A failed load shows the spinner rather than hiding it.
            holder.pbImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts video playback in the given list when run, calling playVideo(true).
     */
    public static final class PlayVideoRunnable implements Runnable {
        final VideoRecyclerView recyclerView;

        public PlayVideoRunnable(FanFeedHolder holder, VideoRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void run() {
            this.recyclerView.playVideo(true);
        }
    }
}
