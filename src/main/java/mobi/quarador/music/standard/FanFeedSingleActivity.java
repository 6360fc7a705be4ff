/*
 * Shows one fan-feed post, looked up by the id passed in the intent. It displays the image or
 * video, the caption, up to three comments, the top three superstar fans and the user's own star
 * count. The user can boost stars, comment, share, repost, delete, hide or report the post, and
 * open its deep link. onCreate reads the id and takes a cached bean from SysApplication; onResume
 * fetches the post when none was cached, then populateViews binds it and, until the superstar bar
 * is downloaded, calls loadSuperstarBar, whose result reaches showFanStars. Boosting runs from
 * showBoostPopup through confirmBoost or showNoStarsDialog into boostSuperStar. boostSuperStar
 * edits the bean that SysApplication returns for the id and then rebinds the open popup.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedBoostResult;
import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.LongHolder;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.BoostCallback;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.listener.ValueListener;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.util.task.SleepCallback;
import mobi.quarador.music.standard.util.task.SleepTask;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.json.JSONObject;

/**
 * Acts as the click handler for the bound views; onClick switches on the view id. As a
 * ValueListener, onResult opens a URL string, and this activity is also the argument given to
 * RedirectCheckTask.
 */
public class FanFeedSingleActivity extends BaseDrawerActivity implements View.OnClickListener, ValueListener {
    protected static final String logTag = FanFeedSingleActivity.class.getSimpleName();

    /**
     * Non-null only while a dialog created by showLoading is on screen, so repeated
     * showLoading(true) calls do not stack dialogs. It is reset to null on dismiss so the next
     * call builds a new one.
     */
    private ProgressDialog loadingDialog;
    /**
     * Read from the "fanFeedId" extra. Values of zero or below, including the default 0 when the
     * extra is missing, make onCreate finish the activity at once.
     */
    private long fanFeedId;
    /**
     * One-shot flag from the "isPopupSuperstarExplain" extra; cleared the first time the window
     * gains focus so the explanation appears only once.
     */
    private boolean showSuperstarExplain;
    /**
     * Can still be null after onCreate when SysApplication holds no bean for the id; onResume then
     * fetches it. Code after populateViews reads it without null checks, so populateViews must
     * only run once it is set.
     */
    FanFeedBean post;
    /**
     * Counts failed superstar-bar requests in a row and is reset to 0 by any success. Retries stop
     * once it reaches 3, so a run of failures makes at most four attempts: the first call plus
     * three retries.
     */
    int retryCount;

    @BindView(R.id.fl_video)        AspectRatioFrameLayout flVideo;
    @BindView(R.id.iv_image)        EscapeImageView ivMainImage;
    @BindView(R.id.iv_video)        EscapeImageView ivVideoThumbnail;
    @BindView(R.id.iv_see_star_board) ImageView ivSeeStarBoard;
    @BindView(R.id.iv_fan_avatar_1) ImageView ivFanAvatar1;
    @BindView(R.id.iv_fan_avatar_2) ImageView ivFanAvatar2;
    @BindView(R.id.iv_fan_avatar_3)  ImageView ivFanAvatar3;
    @BindView(R.id.tv_fan_star_1)   TextView tvFanStar1;
    @BindView(R.id.tv_fan_star_2)   TextView tvFanStar2;
    @BindView(R.id.tv_fan_star_3)   TextView tvFanStar3;
    @BindView(R.id.vFan1)           View vFan1;
    @BindView(R.id.vFan2)           View vFan2;
    @BindView(R.id.vFan3)           View vFan3;
    @BindView(R.id.ivMyAvatar)      ImageView ivMyAvatar;
    @BindView(R.id.ivAuthorAvatar)  ImageView ivAuthorAvatar;
    @BindView(R.id.id)              TextView idView;
    @BindView(R.id.tpPostTime)      TextView tvPostTime;
    @BindView(R.id.moreButton)      ImageView moreButton;
    @BindView(R.id.repostButton)    ImageView repostButton;
    @BindView(R.id.tvArticle)       TextView tvArticle;
    @BindView(R.id.tvStarCount)     TextView tvStarCount;
    @BindView(R.id.tvCommentCount)  TextView tvCommentCount;
    @BindView(R.id.tvComment3)      TextView tvComment3;
    @BindView(R.id.tvComment1)      TextView tvComment1;
    @BindView(R.id.tvComment2)      TextView tvComment2;
    @BindView(R.id.tvMyStar)        TextView tvMyStar;
    @BindView(R.id.ivStar)          ImageView ivStar;
    @BindView(R.id.ivImageShiningStar) ImageView ivImageShiningStar;
    @BindView(R.id.ivVideoShiningStar) ImageView ivVideoShiningStar;
    @BindView(R.id.vMyLayout)       View vMyLayout;
    @BindView(R.id.vCommentLayout)  View vCommentLayout;
    @BindView(R.id.vLikeLayout)     View vLikeLayout;
    @BindView(R.id.ivSticker1)      ImageView ivSticker1;
    @BindView(R.id.ivSticker2)      ImageView ivSticker2;
    @BindView(R.id.ivSticker3)      ImageView ivSticker3;
    @BindView(R.id.vImageGroup)     RelativeLayout vImageGroup;
    @BindView(R.id.vVideoGroup)     RelativeLayout vVideoGroup;
    @BindView(R.id.pb_load_star_board) AVLoadingIndicatorView pbLoadStarBoard;
    @BindView(R.id.pbImage)         ProgressBar pbImage;
    @BindView(R.id.pbVideo)         ProgressBar pbVideo;
    @BindView(R.id.vImageLock)      View vImageLock;
    @BindView(R.id.btDeepLink)      Button btDeepLink;
    @BindView(R.id.ivFanBadge1)     ImageView ivFanBadge1;
    @BindView(R.id.ivFanBadge2)     ImageView ivFanBadge2;
    @BindView(R.id.ivFanBadge3)     ImageView ivFanBadge3;
    @BindView(R.id.ivMyBadge)       ImageView ivMyBadge;
    @BindView(R.id.ivShare)         ImageView ivShare;

    /**
     * Tells a single tap on the video layout from a double tap. The first tap sets it and starts a
     * 250 ms wait; a second tap inside that window clears it, so the delayed single-tap action
     * does nothing.
     */
    boolean videoTapPending;
    /**
     * Kept across calls so that showBoostPopup rebinds a popup that is already showing instead of
     * opening a second one; onDestroy dismisses it.
     */
    PopupWindow boostPopup;
    /**
     * Allows only one boost request at a time; boostSuperStar sets it before the request and both
     * callbacks clear it.
     */
    boolean boostInProgress;
    /**
     * When true, the delete, hide and block flows show extra toasts that report each API step.
     */
    boolean debugMode = SysApplication.getInstance().isNotReleaseEnv();

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both option sets skip the memory cache, keep images on disk and decode as RGB_565, which
     * uses two bytes per pixel instead of the four of ARGB_8888.
     */
    private DisplayImageOptions avatarImageOptions;
    private DisplayImageOptions stickerImageOptions;

    /**
     * Opens the subscription screen for any view it is attached to.
     */
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NavigationHelper.openSubscribe(FanFeedSingleActivity.this);
        }
    };

    /**
     * Builds the image options, validates the intent, binds the views, sizes the image area and
     * wires the click listeners. Loading and binding the post itself is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanfeed_single);

        // The options are built only while still null; the sticker and avatar settings differ only
        // in that avatars also use SimpleBitmapDisplayer, which sets the bitmap without an
        // animation.
        if (stickerImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            stickerImageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if (avatarImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            avatarImageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // The override of setupHeader below ignores these arguments and passes its own to the
        // superclass.
        setupHeader(false, "#10ececec", R.drawable.menu_back);
        Intent in = getIntent();
        fanFeedId = in.getLongExtra("fanFeedId", 0);
        // A missing extra yields 0 and is treated like a bad id. The return after finish stops
        // view binding for an activity that is already closing.
        if (fanFeedId <= 0) {
            Log.d(logTag, "fanFeedId: " + fanFeedId);
            finish();
            return;
        }
        showSuperstarExplain = in.getBooleanExtra("isPopupSuperstarExplain", false);
        // May be null here; onResume covers that case by fetching the post from the server.
        post = SysApplication.getInstance().getCurrentFeed(fanFeedId);

        // Has to come before any use of the @BindView fields below.
        ButterKnife.bind(this);

        // Makes the image area square with both sides equal to screenWidth; for example, a
        // 1080-pixel-wide screen gives a 1080 by 1080 area.
        ViewGroup.LayoutParams params = vImageGroup.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        vImageGroup.setLayoutParams(params);
        AppConfig.setViewSize(ivMainImage, screenWidth, screenWidth);

        // Enlarges the touch area of the small star-board button so taps near it still reach the
        // same click handler.
        AppUtils.expandTouchArea(ivSeeStarBoard, 200, 200, 200, 100);

        imageLoader.displayImage(SysApplication.getInstance().getMyIcon(), ivMyAvatar, avatarImageOptions);

        // Every listener set here is this activity, so each click ends up in onClick(View), which
        // dispatches on the view id.
        findViewById(R.id.artist_layout).setOnClickListener(this);
        findViewById(R.id.notzz_comment_layout).setOnClickListener(this);
        vFan1.setOnClickListener(this);
        vFan2.setOnClickListener(this);
        vFan3.setOnClickListener(this);
        ivSeeStarBoard.setOnClickListener(this);
        vMyLayout.setOnClickListener(this);
        vLikeLayout.setOnClickListener(this);
        vCommentLayout.setOnClickListener(this);
        btDeepLink.setOnClickListener(this);
    }

    /**
     * True creates and shows a non-touch-cancelable progress dialog, but only when none exists
     * yet. False dismisses it and clears the field, but only when it is showing.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.uv_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Requests the superstar ranking for one post and, on success, stores it in post, marks it as
     * downloaded and shows the top three. The page size defaults to 50 and is replaced by
     * feedConfig.superstarLength when that is non-null.
     */
    private void loadSuperstarBar(final long postId) {
        int pageSize = 50;
        Integer size = ConfigManager.config.feedConfig.superstarLength;
        if (size != null) {
            pageSize = size;
        }

        try {
            MembershipManager.getInstance().taskSuperstarGet(Collections.singletonList(postId), pageSize, new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    retryCount = 0;
                    if (result instanceof FanFeedSuperstarBarResponse) {
                        List<SuperStarBean> superstarList = (List<SuperStarBean>) FeedUtil.parseSuperstarBar((FanFeedSuperstarBarResponse)result).get(postId);
                        if (superstarList != null) {
                            post.superStarList = superstarList;
                            post.isDownloadTopFans = true;

                            pbLoadStarBoard.setVisibility(View.GONE);
                            showFanStars(post.superStarList);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (retryCount < 3) {
                        retryCount++;
                        loadSuperstarBar(postId);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only logged and does not count as
            // a retry.
            Log.e(logTag, "getData - Exception: " + e);
        }
    }

    /**
     * Runs on every return to the activity, so the views are rebound each time, for example after
     * coming back from the comments screen. A cached post is bound at once; otherwise it is
     * fetched while a loading dialog shows.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (post == null) {
            showLoading(true);
            MembershipManager.getInstance().taskPostGet(fanFeedId, new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Routes a result of an unexpected type into the same failure path as a failed
                    // request: a "post does not exist" toast, then finish.
                    boolean isOK = false;
                    if (result instanceof FanFeedPost) {
                        post = FeedUtil.parsePost((FanFeedPost)result);
                        // Stores the fetched bean on the application as its current feed, so other
                        // screens and later lookups can see it.
                        SysApplication.getInstance().currentFeedBean = post;

                        showLoading(false);
                        populateViews();
                        isOK = true;
                    }

                    if (!isOK) {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    showLoading(false);
                    ToastHelper.makeToastFromResource(FanFeedSingleActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            populateViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult....,requestCode ==" + requestCode + " ,resultCode ==" + resultCode);
        if (!SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            if (IapManager.billingHelper == null || !IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {

            } else {

            }
        }
    }

    /**
     * Binds every view from post: the media, the fan bar, the user's star state, the author, the
     * caption, the deep-link button, the comments, the counts, repost or share, and the More menu.
     * At the end it starts the superstar download if needed. Types 1 and 2 are shown as video;
     * every other type is treated as an image post.
     */
    final void populateViews() {
        Log.d(logTag, "initData(): " + post);

        switch (post.type) {
            case 1:
            case 2:
                vImageGroup.setVisibility(View.GONE);
                vVideoGroup.setVisibility(View.VISIBLE);

                // The long-press delete is attached only for an artist login or the post's author;
                // see setLongClickMenu.
                setLongClickMenu(flVideo, post);
                setLongClickMenu(ivVideoThumbnail, post);

                final FanFeedBean feed = post;
                String imageUrl = feed.photoThumbnail;
                Log.v(logTag, "showVideoThumbnail - thumbnailUrl: " + imageUrl + ", id: " + feed.postId);
                ImageLoader.getInstance().displayImage(imageUrl, ivVideoThumbnail, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Sizes the thumbnail from the bitmap's shape. Wider than tall, such as
                        // 1280 by 720, uses the app's landscape height. Portrait or square, such
                        // as 720 by 1280, uses screenWidth and gives the same LayoutParams object
                        // to a sibling blur_video view when the parent has one.
                        int w = loadedImage.getWidth();
                        int h = loadedImage.getHeight();
                        ImageView ivThumbnail = (ImageView)view;
                        ViewGroup.LayoutParams params = ivThumbnail.getLayoutParams();
                        if (w > h) {
                            params.height = SysApplication.getInstance().getLandscapeHeight();
                        } else {
                            params.height = SysApplication.getInstance().screenWidth;
                            ViewParent parent = view.getParent();
                            if (parent != null && parent instanceof View) {
                                View blurView = ((View)parent).findViewById(R.id.blur_video);
                                if (blurView != null) {
                                    blurView.setLayoutParams(params);
                                }
                            }
                        }
                        ivThumbnail.setLayoutParams(params);
                        ivThumbnail.setImageBitmap(loadedImage);

                        // Once the thumbnail is in place, the shared player view, if one exists,
                        // is told to show its loading state over it.
                        VideoPlayerManager vpm = VideoPlayerManager.getInstance();
                        if (vpm != null) {
                            AutoplayVideoView vpv = vpm.videoView;
                            if (vpv != null) {
                                vpv.updateLoadingVisibility(true, ivThumbnail, pbVideo, flVideo);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

                // The player manager is a singleton, and the view it returns may still sit in
                // another parent. Android throws IllegalStateException when a view with a parent
                // is added again, so it is removed first.
                final VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
                // The channel is set before playback starts because the prepared callback below
                // subscribes to it.
                playerManager.channel = feed.liveChannel;
                final AutoplayVideoView playerView = playerManager.getVideoView(feed.postId);
                ViewGroup vg = (ViewGroup) playerView.getParent();
                if (vg != null) {
                    vg.removeView(playerView);
                }
                flVideo.addView(playerView);

                playerView.setVideoURI(Uri.parse(feed.video));
                // When the video is prepared, the callback hides the loading state by calling
                // updateLoadingVisibility with false, and subscribes to the live channel set
                // above.
                playerView.setOnPreparedListener(new com.devbrackets.android.exomedia.a.d() {
                    @Override
                    public void a() {
                        playerView.a(0.0f);
                        playerView.updateLoadingVisibility(false, ivVideoThumbnail, pbVideo, flVideo);
                        playerView.c();
                        playerManager.subscribeChannel();
                    }
                });
                // On completion the channel is unsubscribed, which pairs with the subscribe in the
                // prepared callback; onPause unsubscribes as well.
                playerView.setOnCompletionListener(new com.devbrackets.android.exomedia.a.b_2() {
                    @Override
                    public void a() {
                        playerView.f();
                        playerView.d();
                        playerManager.unsubscribeChannel();
                    }
                });
                playerView.setOnErrorListener(new com.devbrackets.android.exomedia.a.c_2() {
                    @Override
                    public boolean a() {
                        return false;
                    }
                });
                break;

            default:
                vVideoGroup.setVisibility(View.GONE);

                final FanFeedBean item = post;
                String url = item.photo;
                // Only URLs that start with "http" are loaded, which includes "https". Otherwise
                // the image group is hidden, and the break leaves only the switch, so the rest of
                // populateViews still runs.
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    vImageGroup.setVisibility(View.GONE);
                    break;
                }

                ViewGroup.LayoutParams params = vImageGroup.getLayoutParams();
                params.height = SysApplication.getInstance().screenWidth;
                vImageGroup.setLayoutParams(params);

                // The progress bar shows from here until the controller listener reports a final
                // image.
                vImageGroup.setVisibility(View.VISIBLE);
                pbImage.setVisibility(View.VISIBLE);

                setLongClickMenu(vImageGroup, item);

                // Hides the progress bar once Fresco delivers a final image with info. On failure
                // it keeps the bar visible, and the controller's tap-to-retry lets the user start
                // the load again.
                BaseControllerListener controllerListener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        ImageInfo info = (ImageInfo) imageInfo;
                        super.onFinalImageSet(id, info, animatable);
                        if (info != null) {
                            if (item.type != 1 || item.state != 3) {
                                pbImage.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        super.onFailure(s, throwable);
                        Log.d(logTag, "throwable = " + throwable);
                        pbImage.setVisibility(View.VISIBLE);
                    }
                };

                try {
                    // Progressive rendering lets the image draw in stages while it downloads, and
                    // auto-play starts animated images without a tap.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setControllerListener(controllerListener)
                            .setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true)
                            .build();
                    ivMainImage.setController(controller);
                } catch (ClassCastException ex) {
                    Log.e(logTag, "setMainImage ClassCastException e = " + ex);
                }
                break;
        }

        // A downloaded ranking is shown from the bean. Otherwise the spinner shows and all fan
        // slots are hidden until loadSuperstarBar, started at the end of this method, returns.
        if (post.isDownloadTopFans) {
            pbLoadStarBoard.setVisibility(View.GONE);
            showFanStars(post.superStarList);
        } else {
            pbLoadStarBoard.setVisibility(View.VISIBLE);
            showFanStars((List<SuperStarBean>)null);
        }

        String avatarUrl = SysApplication.getInstance().getMyIcon();
        imageLoader.displayImage(avatarUrl, ivMyAvatar, avatarImageOptions);
        ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);

        int selfStars = post.selfSuperstarCount;
        if (selfStars < 0) {
            selfStars = 0;
        }
        tvMyStar.setText(TextFormatter.formatCount(selfStars));
        imageLoader.displayImage("drawable://" + (selfStars > 0 ? R.drawable.superstar : R.drawable.notzz_unlike), ivStar);

        imageLoader.displayImage(post.userIcon, ivAuthorAvatar, avatarImageOptions);
        // Formats the post time relative to the current clock, so the text is fresh on each
        // rebind.
        tvPostTime.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), post.createTime));
        tvArticle.setText(F2FUtil.getInstance().renderComment(post.userName, post.article, null));

        String deepLink = getDeepLinkUrl(post);
        btDeepLink.setVisibility(TextUtils.isEmpty(deepLink) || !(deepLink.startsWith("http://") || deepLink.startsWith("https://")) ? View.GONE : View.VISIBLE);

        List<FanFeedComment> comments = post.getTopComments();
        // A leading comment whose id is 0 is dropped by calling remove on the list that
        // getTopComments returns, before the slots are filled.
        if (comments != null && comments.size() > 0 && comments.get(0).getCommentId() == 0) {
            comments.remove(0);
        }

        // The first comment goes to tvComment3, the second to tvComment2 and the third to
        // tvComment1; missing slots are hidden. With two comments, tvComment3 and tvComment2 are
        // filled and tvComment1 is hidden.
        int commentCount = comments != null ? comments.size() : 0;
        bindComment(tvComment3, ivSticker3, commentCount > 0 ? comments.get(0) : null);
        bindComment(tvComment2, ivSticker2, commentCount > 1 ? comments.get(1) : null);
        bindComment(tvComment1, ivSticker1, commentCount > 2 ? comments.get(2) : null);

        tvStarCount.setText(String.valueOf(post.superstarCount));
        tvCommentCount.setText(String.valueOf(post.commentCount));

        if (SysApplication.getInstance().isArtistLoggedIn()) {
            repostButton.setVisibility(View.VISIBLE);
            repostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(logTag, "repostButton onClick, postId: " + post.postId);
                    Intent in = new Intent(FanFeedSingleActivity.this, NotzzUploadActivity.class);
                    in.putExtra("deeplink", "esc://" + SysApplication.shortPackageName + "/fanfeed/" + post.postId);
                    in.putExtra("userId", post.userId);
                    in.putExtra("userName", post.userName);
                    startActivity(in);
                }
            });
            ivShare.setVisibility(View.GONE);
        } else {
            repostButton.setVisibility(View.GONE);
            final String link = post.sharingLink;
            // The share icon appears only when the post has a sharing link. The listener is
            // cleared in the empty case so a rebind does not leave an old handler attached.
            if (TextUtils.isEmpty(link)) {
                ivShare.setVisibility(View.GONE);
                ivShare.setOnClickListener(null);
            } else {
                ivShare.setVisibility(View.VISIBLE);
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedUtil.shareText(FanFeedSingleActivity.this, link);
                    }
                });
            }
        }

        // Builds the More menu as two parallel lists, where each label's string resource id is
        // also its action id at the same index. An artist gets Share (only with a link) and
        // Delete, the author gets Delete, and anyone else gets Hide and Report.
        final FanFeedBean feed0 = post;
        final ArrayList<Integer> menuIds = new ArrayList<>();
        final ArrayList<String> menuLabels = new ArrayList<>();

        if (SysApplication.getInstance().isArtistLoggedIn()) {
            if (!TextUtils.isEmpty(feed0.sharingLink)) {
                addMenuItem(menuIds, menuLabels, R.string.PostActionMoreSharePost);
            }
            addMenuItem(menuIds, menuLabels, R.string.PostActionMoreDeletePost);
        } else {
            if (feed0.userId == SysApplication.userId) {
                addMenuItem(menuIds, menuLabels, R.string.PostActionMoreDeletePost);
            } else {
                addMenuItem(menuIds, menuLabels, R.string.PostActionMoreHidePost);
                addMenuItem(menuIds, menuLabels, R.string.PostActionMoreReportPost);
            }
        }

        // The dialog uses the lists built during this populateViews call; the next call attaches a
        // new listener with new lists.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FanFeedSingleActivity.this);
                builder.setTitle(R.string.MoreOption).setItems(menuLabels.toArray(new CharSequence[menuLabels.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(logTag, "item: " + menuLabels.get(which));

                                // The chosen index maps back to the label's resource id, which
                                // serves as the switch key below.
                                int id = menuIds.get(which);
                                switch (id) {
                                    // Delete asks for confirmation, then calls taskPostDelete.
                                    // Success closes the screen; failure only hides the loading
                                    // dialog, so the user stays on the post.
                                    case R.string.PostActionMoreDeletePost:
                                        ConfirmDialogs.showAlertWithTitle(
                                                FanFeedSingleActivity.this,
                                                getString(R.string.DeletePostDBTitle),
                                                getString(R.string.DeletePostDBBody),
                                                getString(R.string.yes),
                                                new ConfirmCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (debugMode) {
                                                            ToastHelper.makeToast(FanFeedSingleActivity.this, "Call API Delete post running.........", Toast.LENGTH_SHORT).show();
                                                        }

                                                        showLoading(true);
                                                        MembershipManager.getInstance().taskPostDelete(feed0.postId, new TaskCallback() {
                                                            @Override
                                                            public void onSuccess(Object result) {
                                                                if (debugMode) {
                                                                    ToastHelper.makeToast(FanFeedSingleActivity.this, "Delete post success", Toast.LENGTH_SHORT).show();
                                                                }
                                                                showLoading(false);
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onFailure() {
                                                                showLoading(false);
                                                                if (debugMode) {
                                                                    ToastHelper.makeToast(FanFeedSingleActivity.this, "Delete post fail", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                        break;
                                    // Hide follows the same confirm-then-request flow with
                                    // taskPostHide and finishes only on success.
                                    case R.string.PostActionMoreHidePost:
                                        ConfirmDialogs.showAlertWithTitle(
                                                FanFeedSingleActivity.this,
                                                getString(R.string.HidePostDBTitle),
                                                getString(R.string.HidePostDBBody),
                                                getString(R.string.yes),
                                                new ConfirmCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (debugMode) {
                                                            ToastHelper.makeToast(FanFeedSingleActivity.this, "Call API Hide post running.........", Toast.LENGTH_SHORT).show();
                                                        }

                                                        showLoading(true);
                                                        MembershipManager.getInstance().taskPostHide(feed0.postId, new TaskCallback() {
                                                            @Override
                                                            public void onSuccess(Object result) {
                                                                if (debugMode) {
                                                                    ToastHelper.makeToast(FanFeedSingleActivity.this, "Hide post success", Toast.LENGTH_SHORT).show();
                                                                }
                                                                showLoading(false);
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onFailure() {
                                                                showLoading(false);
                                                                if (debugMode) {
                                                                    ToastHelper.makeToast(FanFeedSingleActivity.this, "Delete post fail", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                        break;

                                    // Report shows a confirmation toast and makes no request here.
                                    case R.string.PostActionMoreReportPost:
                                        ToastHelper.makeToast(FanFeedSingleActivity.this, getString(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT).show();
                                        break;

                                    // Both buttons pass their own label to showBlockMessage, which
                                    // shows a toast only when debugMode is on.
                                    case R.string.PostActionMoreBlockThisUser:
                                        final String spam = getString(R.string.feed_block_spam);
                                        final String abusive = getString(R.string.feed_block_abusive);
                                        ConfirmDialogs.showConfirm(FanFeedSingleActivity.this, getString(R.string.feed_block_message),
                                                getString(R.string.feed_block_spam), getString(R.string.feed_block_abusive), new TwoButtonCallback() {
                                                    @Override
                                                    public void onLeft() {
                                                        showBlockMessage(spam);
                                                    }

                                                    @Override
                                                    public void onRight() {
                                                        showBlockMessage(abusive);
                                                    }

                                                    private void showBlockMessage(String type) {
                                                        if (debugMode) {
                                                            ToastHelper.makeToast(FanFeedSingleActivity.this, type + ": Call API to block user.......", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                        break;

                                    case R.string.PostActionMoreSharePost:
                                        FeedUtil.shareText(FanFeedSingleActivity.this, feed0.sharingLink);
                                        break;
                                }
                                // Runs after every choice, including ones that open a further
                                // confirmation dialog.
                                dialog.dismiss();
                            }
                        }
                );
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        // Started after binding so the rest of the screen is not held up. Because populateViews
        // runs on each onResume, the download is asked for again until a list arrives and
        // isDownloadTopFans becomes true.
        if (!post.isDownloadTopFans) {
            loadSuperstarBar(post.postId);
        }
    }

    /**
     * Adds the label and its id in step, so that an index in menuLabels always finds its action in
     * menuIds.
     */
    private void addMenuItem(List<Integer> menuIds, List<String> menuLabels, int labelId) {
        menuLabels.add(getString(labelId));
        menuIds.add(labelId);
    }

    /**
     * A null comment hides both views. Type 0 renders the author name with the article text, and
     * type 4 shows only the name plus a sticker image. Other types still make the text view
     * visible without setting new text.
     */
    private void bindComment(TextView tvComment, ImageView ivSticker, FanFeedComment comment) {
        if (comment == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
        } else {
            FanFeedUser user = comment.getUser();
            // The display name depends on the artist flag and the profile id as well as the raw
            // display name.
            String name = FeedUtil.resolveDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());
            FanFeedContent content = comment.getContent();
            switch (content.getType()) {
                case 0:
                    ivSticker.setVisibility(View.GONE);
                    tvComment.setText(F2FUtil.getInstance().renderComment(name, content.getArticle(), null));
                    break;

                case 4:
                    tvComment.setText(FeedUtil.formatStyledText(name, null));
                    try {
                        // The sticker URL comes from the "photo" key of the JSON metadata, turned
                        // into an image URI by StickerUnpacker. A parse failure is logged and
                        // leaves the sticker view's visibility as it was before.
                        JSONObject metadata = new JSONObject(content.getMetadata());
                        String imageUrl = StickerUnpacker.toImageUri(metadata.optString("photo"));
                        imageLoader.displayImage(imageUrl, ivSticker, stickerImageOptions);
                        ivSticker.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        Log.d(logTag, "setComment - JSONException: " + ex);
                    }
                    break;

                default:
                    break;
            }
            tvComment.setVisibility(View.VISIBLE);
        }
    }

    private static String getDeepLinkUrl(FanFeedBean item) {
        String url = item.deepLink;
        if (!TextUtils.isEmpty(url) && url.startsWith("Http")) {
            return url.replaceFirst("Http", "http");
        }
        return url;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for window focus means the activity window is attached before the explanation
        // popup is shown. The flag is cleared first, so later focus changes do not show it again.
        if (hasFocus && showSuperstarExplain) {
            showSuperstarExplain = false;
            showExplainPopup();
        }
    }

    /**
     * Fills up to three fan slots in list order and hides the slots past the list size; the
     * star-board button shows whenever there is at least one fan. With two fans, slots 1 and 2 are
     * bound and slot 3 is hidden; a null or empty list hides everything.
     */
    public final void showFanStars(List<SuperStarBean> superstarBar) {
        boolean hasFans = superstarBar != null && superstarBar.size() > 0;
        if (hasFans) {
            bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, superstarBar.get(0));
            ivSeeStarBoard.setVisibility(View.VISIBLE);
            if (superstarBar.size() > 1) {
                bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, superstarBar.get(1));
                if (superstarBar.size() > 2) {
                    bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, superstarBar.get(2));
                } else {
                    vFan3.setVisibility(View.GONE);
                }
            } else {
                vFan2.setVisibility(View.GONE);
                vFan3.setVisibility(View.GONE);
            }
        } else {
            vFan1.setVisibility(View.GONE);
            vFan2.setVisibility(View.GONE);
            vFan3.setVisibility(View.GONE);
            ivSeeStarBoard.setVisibility(View.GONE);
        }
    }

    /**
     * For the current user's own entry, the avatar is their current profile icon rather than the
     * one in the list; ids of 0 or below keep the listed icon. The badge shows for a subscribed
     * user or when the listed icon counts as a superfan icon.
     */
    private void bindFan(View vFan, ImageView ivAvatar, ImageView ivBadge, TextView tvStarCount, SuperStarBean superFan) {
        String avatarUrl = superFan.userIcon;
        long userId = superFan.userId;
        String displayedUrl = avatarUrl;
        if (userId > 0) {
            if (userId == SysApplication.userId) {
                displayedUrl = SysApplication.getInstance().getMyIcon();
            }
        }

        imageLoader.displayImage(displayedUrl, ivAvatar, avatarImageOptions);
        tvStarCount.setText(TextFormatter.formatCount(superFan.starCount));
        int visible = SysApplication.getInstance().isSubscribedUser(userId) || TextFormatter.isSuperFanIcon(avatarUrl) ? View.VISIBLE : View.GONE;
        ivBadge.setVisibility(visible);

        vFan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A double tap inside 250 ms shows the shining star for one second and posts a
            // LongHolder with the post id on EventBus. A single tap opens the comments once the
            // 250 ms wait ends. For example, taps at 0 ms and 100 ms give the star; one tap at 0
            // ms opens the comments at about 250 ms.
            case R.id.video_layout:
                if (videoTapPending) {
                    videoTapPending = false;

                    ivVideoShiningStar.setVisibility(View.VISIBLE);
                    new SleepTask(new SleepCallback() {
                        @Override
                        public void onFinished() {
                            ivVideoShiningStar.setVisibility(View.GONE);
                        }
                    }).execute(1000);

                    org.greenrobot.eventbus.EventBus.getDefault().post(new LongHolder(fanFeedId));
                } else {
                    videoTapPending = true;

                    new SleepTask(new SleepCallback() {
                        @Override
                        public void onFinished() {
                            if (videoTapPending) {
                                videoTapPending = false;
                                NavigationHelper.openFanFeedCommentFromItem(FanFeedSingleActivity.this, post, 0, null);
                            }
                        }
                    }).execute(250);
                }
                break;

            // Each fan slot reads superStarList at its own position and passes that fan's id and
            // name to the comments screen.
            case R.id.fan_layout_1: {
                SuperStarBean superStar = post.superStarList.get(0);
                NavigationHelper.openFanFeedCommentFromItem(this, post, superStar.userId, superStar.userName);
                break;
            }

            case R.id.fan_layout_2: {
                SuperStarBean superStar = post.superStarList.get(1);
                NavigationHelper.openFanFeedCommentFromItem(this, post, superStar.userId, superStar.userName);
                break;
            }

            case R.id.fan_layout_3: {
                SuperStarBean superStar = post.superStarList.get(2);
                NavigationHelper.openFanFeedCommentFromItem(this, post, superStar.userId, superStar.userName);
                break;
            }

            case R.id.see_more_fans_button:
                NavigationHelper.openStarBoard(this, post);
                break;

            // When the user has no stars on the post yet, one star is boosted right away. On the
            // user's first boost ever, the explanation popup is shown instead of the boost popup.
            // The boost runs asynchronously, so the popup opened here shows the counts from before
            // its result.
            case R.id.my_star_layout:
            case R.id.notzz_like_layout: {
                long postId = post.postId;
                if (post.selfSuperstarCount == 0) {
                    boostSuperStar(post.postId, 1);
                    if (SysApplication.getInstance().isFirstBoost()) {
                        showExplainPopup();
                        break;
                    }
                }
                showBoostPopup(postId);
                break;
            }

            // These entries open the comments with no fan selected, passing a user id of 0 and a
            // null name.
            case R.id.artist_layout:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
                NavigationHelper.openFanFeedCommentFromItem(this, post, 0, null);
                break;

            case R.id.deep_link:
                // The check runs on the raw deepLink, but the normalized URL is what goes to
                // RedirectCheckTask.
                if (FeedUtil.isHttpUrl(post.deepLink)) {
                    new RedirectCheckTask(this).execute(getDeepLinkUrl(post));
                }
                break;

            case R.id.feed_share_social_image:
                final String link = post.sharingLink;
                if (!TextUtils.isEmpty(link)) {
                    FeedUtil.shareText(this, link);
                }
                break;
        }
    }

    /**
     * Empty or null input is ignored. The string is URL-decoded as UTF-8; an app deep link is sent
     * to MainActivity as an ACTION_VIEW intent with the decoded URI, and anything else opens the
     * undecoded string with a plain ACTION_VIEW intent.
     */
    @Override
    public final void onResult(String s) {
        if (!TextUtils.isEmpty(s)) {
            Intent in;
            try {
                String decoded = URLDecoder.decode(s, "UTF-8");
                if (SysApplication.isDeepLink(decoded)) {
                    in = new Intent(this, MainActivity.class);
                    in.setAction(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(decoded));
                } else {
                    in = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                }
                startActivity(in);
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform must support UTF-8, so this handler is only there to satisfy
                // the checked exception.
                Log.e(logTag, "UnsupportedEncodingException - ex: " + ex);
            }
        }
    }

    /**
     * Only an artist login or the post's author gets the long-press delete; for anyone else the
     * listener is set to null, so a rebind removes an earlier one. Returning true consumes the
     * long press, so no click follows it.
     */
    private void setLongClickMenu(View img, final FanFeedBean item) {
        if (!SysApplication.getInstance().isArtistLoggedIn() && item.userId != SysApplication.userId) {
            img.setOnLongClickListener(null);
        } else {
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConfirmDialogs.showAlertWithTitle(
                            FanFeedSingleActivity.this,
                            getString(R.string.DeletePostDBTitle),
                            getString(R.string.DeletePostDBBody),
                            getString(R.string.yes),
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    if (debugMode) {
                                        ToastHelper.makeToast(FanFeedSingleActivity.this, "Call API Delete post running.........", Toast.LENGTH_SHORT).show();
                                    }
                                    showLoading(true);
                                    MembershipManager.getInstance().taskPostDelete(item.postId, new TaskCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            if (debugMode) {
                                                ToastHelper.makeToast(FanFeedSingleActivity.this, "Delete post success", Toast.LENGTH_SHORT).show();
                                            }
                                            showLoading(false);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure() {
                                            showLoading(false);
                                            if (debugMode) {
                                                ToastHelper.makeToast(FanFeedSingleActivity.this, "Delete post fail", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                    return true;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Unsubscribes from the live channel while the screen is in the background; a later
        // prepared callback subscribes again.
        super.onPause();
        VideoPlayerManager videoPlayer = VideoPlayerManager.getInstance();
        if (videoPlayer != null) {
            videoPlayer.unsubscribeChannel();
        }
    }

    /**
     * Marks the explanation as shown before displaying it, so isFirstBoost no longer holds next
     * time. The popup's button leads into the boost popup.
     */
    private void showExplainPopup() {
        SysApplication.getInstance().markFirstBoostShown();
        FeedUtil.showFirstBoostPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBoostPopup(post.postId);
            }
        });
    }

    /**
     * Offers three boosts: enough stars to reach first place, all affordable stars, and a single
     * star. The counts come from the bean SysApplication holds for postId, and nothing happens
     * when it has none.
     */
    void showBoostPopup(final long postId) {
        final FanFeedBean item = SysApplication.getInstance().getCurrentFeed(postId);
        if (item == null) return;

        // A new popup is made only when none is showing; otherwise the open one is rebound.
        // boostSuperStar relies on this to refresh the numbers in place.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtil.showBoostPopup(this);
        }

        List<SuperStarBean> list = item.superStarList;
        // The count needed to reach first is 1 for an empty ranking and 0 when the user already
        // leads, which disables that button. Otherwise it is the leader's count minus the user's
        // own plus one; a leader at 12 and the user at 5 gives 8, for 13 in total.
        int firstBoostStars = 1;
        if (list.size() > 0) {
            SuperStarBean top = list.get(0);
            firstBoostStars = top.userId == SysApplication.userId ? 0 : top.starCount - item.selfSuperstarCount + 1;
        }

        final int star1 = firstBoostStars;
        // Hearts are stored as a string preference. The cast applies before the division, so
        // "95.5" becomes 95, and integer division by 10 gives 9 stars.
        double currency = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getString("Hearts", "0"));
        final int star2 = (int) currency / 10;

        // A count of zero or below is passed with a null listener, so that button has no action.
        FeedUtil.bindBoostPopupButtons(
            boostPopup,

            firstBoostStars,
            firstBoostStars <= 0 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without enough hearts the purchase dialog opens first; otherwise the boost
                    // is confirmed with a message that includes the star count.
                    String msg = String.format(getString(R.string.boost_self_to_first), star1);
                    if (!FeedUtil.hasEnoughHearts(star1)) {
                        showNoStarsDialog(postId, star1, msg);
                    } else {
                        confirmBoost(postId, star1, msg);
                    }
                }
            },

            star2,
            star2 <= 0 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = getString(R.string.boost_self_all_stars);
                    if (!FeedUtil.hasEnoughHearts(star2)) {
                        showNoStarsDialog(postId, star2, msg);
                    } else {
                        confirmBoost(postId, star2, msg);
                    }
                }
            },

            new View.OnClickListener() {
                // The single-star option passes no message, so confirmBoost boosts at once without
                // asking.
                @Override
                public void onClick(View v) {
                    if (!FeedUtil.hasEnoughHearts(1)) {
                        showNoStarsDialog(postId, 1, null);
                    } else {
                        confirmBoost(postId, 1, null);
                    }
                }
            }
        );

        View parent = boostPopup.getContentView();
        // Shown at the bottom of the window, using the popup's own content view as the parent.
        boostPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * With a null or empty message the boost is sent at once; otherwise it waits for the user to
     * confirm the message.
     */
    private void confirmBoost(final long postId, final int starCount, String msg) {
        if (TextUtils.isEmpty(msg)) {
            boostSuperStar(postId, starCount);
            return;
        }

        ConfirmDialogs.showAlert(this, msg, getString(R.string.BoostDBConfirm), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                boostSuperStar(postId, starCount);
            }
        });
    }

    /**
     * Offers a purchase of starCount times 10 hearts; for example, 8 stars asks for 80. When the
     * purchase finishes, the callback checks the hearts again: enough leads to confirmBoost, and
     * too few opens this dialog again. An IapManager that is missing or not ready is set up
     * through getInstance with the same request.
     */
    final void showNoStarsDialog(final long postId, final int starCount, final String msg) {
        ConfirmDialogs.showAlert(this, getString(R.string.boost_no_stars), getString(R.string.boost_no_stars_button),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        BoostCallback boostCallback = new BoostCallback() {
                            @Override
                            public void onComplete() {
                                if (FeedUtil.hasEnoughHearts(starCount)) {
                                    confirmBoost(postId, starCount, msg);
                                } else {
                                    showNoStarsDialog(postId, starCount, msg);
                                }
                            }
                        };

                        IapManager manager = IapManager.instance;
                        if (manager == null || !manager.billingReady) {
                            IapManager.getInstance(BoostSource.BOOST_FROM_COMMENT, starCount * 10, boostCallback);
                        } else {
                            manager.boost(BoostSource.BOOST_FROM_COMMENT, starCount * 10, boostCallback);
                        }
                    }
                });
    }

    /**
     * Sends one boost at a time; a call made while one is running is only logged. On success it
     * saves the remaining hearts, adds the granted stars to the user's count and the total,
     * updates the ranking, and rebinds the popup if it is open. For example, own 5, total 40 and 3
     * granted give own 8 and total 43.
     */
    private void boostSuperStar(final long postId, final int starCount) {
        Log.d(logTag, "addSuperStar() ==> isBoostRunning: " + boostInProgress);
        if (!boostInProgress) {
            boostInProgress = true;

            Toast.makeText(FanFeedSingleActivity.this, "Call API to boost...", Toast.LENGTH_SHORT).show();
            // The boost goes out under the logged-in user's id, and the server's reply decides how
            // many stars are actually added.
            MembershipManager.getInstance().taskSuperstarBoost(postId, SysApplication.userId, starCount, new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof FanFeedBoostResult) {
                        SysApplication app = SysApplication.getInstance();
                        FanFeedBoostResult result0 = (FanFeedBoostResult) result;
                        app.saveHearts((double)result0.getRemainingStar());

                        FanFeedBean item = app.getCurrentFeed(postId);
                        if (item != null) {
                            int superStarCount = result0.getSuperStarCount();
                            int selfCount = item.selfSuperstarCount + superStarCount;
                            int totalCount = superStarCount + item.superstarCount;
                            item.setSuperstarCount(totalCount);
                            item.selfSuperstarCount = selfCount;

                            tvMyStar.setText(String.valueOf(selfCount));
                            tvStarCount.setText(String.valueOf(totalCount));

                            boolean updated = false;
                            List<SuperStarBean> list = item.superStarList;
                            // Sets the user's existing ranking entry to the new own total and
                            // sorts the list again, so a boost that overtakes the leader moves the
                            // user up.
                            for (SuperStarBean superStar : list) {
                                if (superStar.userId == SysApplication.userId) {
                                    updated = true;
                                    superStar.starCount = selfCount;
                                    FeedUtil.sortSuperstars(list, false);
                                }
                            }

                            // For the case of first-time boosting.
                            if (!updated) {
                                // Builds the user's first entry from their own profile name and
                                // icon, then sorts so it lands in its rank.
                                SuperStarBean superStar = new SuperStarBean();
                                superStar.notzzId = item.postId;
                                superStar.userId = SysApplication.userId;
                                superStar.userName = SysApplication.getInstance().getMyNickName();
                                superStar.userIcon = SysApplication.getInstance().getMyIcon();
                                superStar.starCount = selfCount;
                                list.add(superStar);
                                FeedUtil.sortSuperstars(list, false);
                            }
                        }
                        // Rebinding the open popup updates the "reach first" and "all stars"
                        // counts to the new totals.
                        if (boostPopup != null && boostPopup.isShowing()) {
                            showBoostPopup(postId);
                        }
                    }

                    // Cleared after a successful reply even when the result type is unexpected, so
                    // later boosts are not blocked.
                    boostInProgress = false;
                }

                @Override
                public void onFailure() {
                    boostInProgress = false;
                }
            });
        }
    }

    @Override
    final void setupHeader(boolean isWhiteBkgrn, String hexColor, int backResId) {
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);

        LinearLayout mCoverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mCoverLayout);
        ((TextView) findViewById(R.id.backpress_pagename)).setText(getResources().getText(R.string.menu_notzz));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the boost popup before the activity goes away, so it is not left attached to a
        // destroyed window.
        if (boostPopup != null) {
            boostPopup.dismiss();
        }

        super.onDestroy();
    }
}
