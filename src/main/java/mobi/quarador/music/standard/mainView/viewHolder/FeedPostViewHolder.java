package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetec.model.Audience;
import com.talmetec.model.EventParams;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenType;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.amplitude.events.SuperstarBoardEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.browse.BrowseTracker;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.video.VideoViewSet;

import quarador.android.a090manika.R;

/**
 * Binds one feed post row: media area, top-three fan bar, the viewer's own star count, caption and
 * up to three comment previews. It routes every clickable child through onClick, so one listener
 * instance serves the whole row.
 */
public final class FeedPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, VideoViewSet {

    private NotzzListAdapter feedAdapter;
    private Context context;
    public DisplayImageOptions avatarOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private String mainColorHex;
    private String secondaryColorHex;

    // layout
    public View rootView;
    public AspectRatioFrameLayout videoLayout;
    public EscapeImageView videoThumbnail;
    public View blurVideo;
    public ProgressBar videoProgressBar;
    public RelativeLayout imageLayout;
    public ProgressBar imageProgressBar;
    public ProgressBar musicProgressBar;
    public EscapeImageView image;
    public ImageView playerImage;
    private View blurPlayerView;
    public View blurView;
    public View feedLockLayout;

    // fans bar
    private ConstraintLayout fanLayout1;
    private ConstraintLayout fanLayout2;
    private ConstraintLayout fanLayout3;
    private ImageView fanIcon1;
    private ImageView fanIcon2;
    private ImageView fanIcon3;
    private ImageView subIcon1;
    private ImageView subIcon2;
    private ImageView subIcon3;
    private TextView fanStarCount1;
    private TextView fanStarCount2;
    private TextView fanStarCount3;
    private ImageView seeMoreFansButton;
    public AVLoadingIndicatorView loadFansProgress;

    // boost bar
    public ConstraintLayout myStarLayout;
    public ImageView myIcon;
    public ImageView mySubIcon;
    private TextView myStarCount;

    // top layout
    public ImageView artistBadge;
    public TextView shareTime;
    public TextView postIdText;

    // comments layout
    public Button deepLinkButton;
    public TextView commentView3;
    public TextView commentView2;
    public TextView commentView1;
    public ImageView commentIcon3;
    public ImageView commentIcon2;
    public ImageView commentIcon1;
    public LinearLayout likeLayout;
    public ImageView likeImage;
    private TextView likeCount;
    public TextView commentCount;
    public ImageView shareSocialImage;
    private TextView captionText;


    public FeedPostViewHolder(NotzzListAdapter feedAdapter, final View view) {
        super(view);

        this.feedAdapter = feedAdapter;
        this.context = view.getContext();

        // Always true in the constructor, because fields start null. Each holder builds its own
        // options objects rather than sharing them.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if (avatarOptions == null) {
            DisplayImageOptions.Builder imgBuilder = new DisplayImageOptions.Builder();
            imgBuilder.showImageOnFail(R.drawable.default_avatar);
            imgBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            imgBuilder.cacheInMemory(false);
            imgBuilder.cacheOnDisk(true);
            imgBuilder.resetViewBeforeLoading(true);
            imgBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            imgBuilder.considerExifParams(true);
            avatarOptions = imgBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Integer.toHexString of an opaque ARGB colour gives eight digits, and substring(2) drops
        // the alpha byte to leave RRGGBB for the HTML font tag. For example 0xFF1A2B3C becomes
        // "ff1a2b3c", then "#1a2b3c". A colour whose alpha byte is below 0x10 gives fewer digits,
        // so the cut lands in the wrong place.
        mainColorHex = "#" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(context, R.color.main_color)).substring(2);
        secondaryColorHex = "#" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(context, R.color.secondary_color)).substring(2);

        rootView = view;

        videoLayout = (AspectRatioFrameLayout) view.findViewById(R.id.video_layout);
        videoThumbnail = (EscapeImageView) view.findViewById(R.id.video_thumbnail);

        blurVideo = view.findViewById(R.id.blur_video);
        // If the drawable cannot be applied, a flat colour is used instead, so the blur overlay
        // still has a background.
        try {
            blurVideo.setBackgroundResource(R.drawable.feed_blur_view);
        } catch (Exception e) {
            blurVideo.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_blur_square));
        }

        videoProgressBar = (ProgressBar) view.findViewById(R.id.video_progress_bar);

        imageLayout = (RelativeLayout) view.findViewById(R.id.notzz_image_layout);
        imageProgressBar = (ProgressBar) view.findViewById(R.id.notzz_image_progress_bar);
        musicProgressBar = (ProgressBar) view.findViewById(R.id.notzz_music_progress_bar);
        image = (EscapeImageView) view.findViewById(R.id.notzz_image);

        playerImage = (ImageView) view.findViewById(R.id.notzz_player_image);
        blurPlayerView = view.findViewById(R.id.blur_player_view);

        blurView = view.findViewById(R.id.blur_view);
        feedLockLayout = view.findViewById(R.id.feed_lock_layout);

        // fan layouts variables
        fanLayout1 = (ConstraintLayout) view.findViewById(R.id.fan_layout_1);
        fanLayout2 = (ConstraintLayout) view.findViewById(R.id.fan_layout_2);
        fanLayout3 = (ConstraintLayout) view.findViewById(R.id.fan_layout_3);

        fanIcon1 = (ImageView) view.findViewById(R.id.fan_icon_1);
        fanIcon2 = (ImageView) view.findViewById(R.id.fan_icon_2);
        fanIcon3 = (ImageView) view.findViewById(R.id.fan_icon_3);

        subIcon1 = (ImageView) view.findViewById(R.id.sub_icon_1);
        subIcon2 = (ImageView) view.findViewById(R.id.sub_icon_2);
        subIcon3 = (ImageView) view.findViewById(R.id.sub_icon_3);

        fanStarCount1 = (TextView) view.findViewById(R.id.fan_star_count_1);
        fanStarCount2 = (TextView) view.findViewById(R.id.fan_star_count_2);
        fanStarCount3 = (TextView) view.findViewById(R.id.fan_star_count_3);

        fanLayout1.setOnClickListener(this);
        fanLayout2.setOnClickListener(this);
        fanLayout3.setOnClickListener(this);

        seeMoreFansButton = (ImageView) view.findViewById(R.id.see_more_fans_button);
        // Enlarges the small icon's hit area so taps just outside it still count.
        AppUtils.expandTouchArea(seeMoreFansButton, 100, 100, 100, 50);
        seeMoreFansButton.setOnClickListener(this);

        loadFansProgress = (AVLoadingIndicatorView) view.findViewById(R.id.load_fans_progress);

        // boost bar variables
        myStarLayout = (ConstraintLayout) view.findViewById(R.id.my_star_layout);
        myIcon = (ImageView) view.findViewById(R.id.my_icon);
        mySubIcon = (ImageView) view.findViewById(R.id.my_sub_icon);
        myStarCount = (TextView) view.findViewById(R.id.my_star_count);
        myStarLayout.setOnClickListener(this);

        // Loads the current user's avatar once at construction, not on bind, so a recycled row
        // keeps whatever was loaded first.
        imageLoader.displayImage(SysApplication.getInstance().getMyIcon(), myIcon, avatarOptions);

        ImageView artistIcon = (ImageView) view.findViewById(R.id.notzz_artist_icon);
        imageLoader.displayImage("drawable://2130837815", artistIcon, avatarOptions);
        artistBadge = (ImageView) view.findViewById(R.id.artist_badge);
        artistIcon.setOnClickListener(this);

        shareTime = (TextView) view.findViewById(R.id.notzz_share_time);
        postIdText = (TextView) view.findViewById(R.id.notzz_id);

        // artistIcon registers itself, but artist_layout and the comment layouts are looked up by
        // id only for their listeners. onClick matches these same ids.
        view.findViewById(R.id.artist_layout).setOnClickListener(this);
        view.findViewById(R.id.notzz_comment_layout).setOnClickListener(this);

        captionText = (TextView) view.findViewById(R.id.caption);

        deepLinkButton = (Button) view.findViewById(R.id.deep_link);
        deepLinkButton.setOnClickListener(this);

        commentView3 = (TextView) view.findViewById(R.id.notzz_comment_3);
        commentView2 = (TextView) view.findViewById(R.id.notzz_comment_2);
        commentView1 = (TextView) view.findViewById(R.id.notzz_comment_1);
        commentIcon3 = (ImageView) view.findViewById(R.id.notzz_comment_articon_3);
        commentIcon2 = (ImageView) view.findViewById(R.id.notzz_comment_articon_2);
        commentIcon1 = (ImageView) view.findViewById(R.id.notzz_comment_articon_1);

        likeLayout = (LinearLayout) view.findViewById(R.id.notzz_like_layout);
        likeImage = (ImageView) view.findViewById(R.id.notzz_like_image);
        likeCount = (TextView) view.findViewById(R.id.notzz_like_count);

        view.findViewById(R.id.notzz_edit_comment_layout).setOnClickListener(this);
        commentCount = (TextView) view.findViewById(R.id.notzz_comment_count);

        // Registers the listener through a separate lookup and then looks up the same view again
        // for the field. Both refer to one view.
        view.findViewById(R.id.feed_share_social_image).setOnClickListener(this);
        shareSocialImage = (ImageView) view.findViewById(R.id.feed_share_social_image);
        AppUtils.expandTouchArea(shareSocialImage, 50, 50, 50, 50);
    }

    @Override
    public AspectRatioFrameLayout getAspectRatioLayout() {
        return videoLayout;
    }

    @Override
    public EscapeImageView getImageView() {
        return videoThumbnail;
    }

    @Override
    public ProgressBar getProgressBar() {
        return videoProgressBar;
    }

    //// Start of Image/Music Layout

    public void hideImageLayout() {
        imageLayout.setVisibility(View.GONE);
        imageLayout.setOnClickListener(null);
        imageLayout.setOnLongClickListener(null);
        // Also clears the player click handlers, so a hidden row does not react to stale listeners
        // from a previous bind.
        setPlayerVisibility(false, false);
    }

    /**
     * Visible plus not playing shows the play icon without the blur. Hiding clears the icon and
     * blur together and detaches both click handlers.
     */
    public void setPlayerVisibility(boolean isVisible, boolean isPlaying) {
        if (isVisible) {
            playerImage.setVisibility(View.VISIBLE);
            blurPlayerView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        } else {
            playerImage.setVisibility(View.GONE);
            blurPlayerView.setVisibility(View.GONE);

            playerImage.setOnClickListener(null);
            musicProgressBar.setOnClickListener(null);
        }
    }

    //// End of Image/Music Layout

    public void setCaption(String rawCaption, String mentionJson, boolean superArticle) {
        // Mention data takes priority. When it is present and is not the empty JSON array "[]",
        // the renderer builds the caption and rawCaption is ignored.
        String artistName = context.getString(R.string.notzz_name);

        if (superArticle) {
            artistName = artistName + " " + context.getString(R.string.FeedSuperArticlePrefix);
        }

        if (!TextUtils.isEmpty(mentionJson) && !"[]".equals(mentionJson)) {
            captionText.setText(F2FUtil.getInstance().renderComment(artistName, mentionJson, null));
        } else {
            if (rawCaption == null) {
                rawCaption = "";
            } else if (rawCaption.length() > 0) {
                // Repeats until no run of three newlines remains, so any longer run of blank lines
                // collapses to one blank line. For example five newlines become two.
                while (rawCaption.contains("\n\n\n")) {
                    rawCaption = rawCaption.replace("\n\n\n", "\n\n");
                }

                String details = rawCaption;
                // Double spaces become " &nbsp;" because HTML would otherwise collapse them. The
                // caption text itself is not HTML-escaped before it is wrapped in markup.
                details = details.replace("\n", "<br>").replace("  ", " &nbsp;");
                details = " <font color='" + secondaryColorHex + "'>" + TextFormatter.unescapeUnicode(details) + "</font>";
                rawCaption = details;
            }

            // The name is always shown in bold main colour. An empty or null caption leaves just
            // the name plus a trailing space.
            String text = "<b><font color='" + mainColorHex + "'>" + artistName + "</font></b> " + rawCaption;
            captionText.setText(Html.fromHtml(text.replace("\n", "<br>")));
        }
    }

    public void setStarCount(int starCount) {
        // Negative counts are clamped to 0. The like icon switches to the superstar drawable only
        // when the count is above 0.
        starCount = starCount < 0 ? 0 : starCount;
        myStarCount.setText(TextFormatter.formatCount(starCount));
        imageLoader.displayImage("drawable://" + (starCount > 0 ? R.drawable.superstar : R.drawable.notzz_unlike), likeImage);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount.setText(String.valueOf(likeCount));
    }

    //// Start of Boost Bar

    public void bindFans(List<SuperStarBean> fans) {
        // A null list is treated as empty. Slots are filled in order, and any slot without a fan
        // is hidden. The "see more" button shows only when there is at least one fan.
        int fansCount = fans == null ? 0 : fans.size();
        if (fansCount > 0) {
            bindFan(fanLayout1, fanIcon1, subIcon1, fanStarCount1, fans.get(0));
            seeMoreFansButton.setVisibility(View.VISIBLE);

            if (fansCount > 1) {
                bindFan(fanLayout2, fanIcon2, subIcon2, fanStarCount2, fans.get(1));

                if (fansCount > 2) {
                    bindFan(fanLayout3, fanIcon3, subIcon3, fanStarCount3, fans.get(2));
                } else {
                    fanLayout3.setVisibility(View.GONE);
                }
            } else {
                fanLayout2.setVisibility(View.GONE);
                fanLayout3.setVisibility(View.GONE);
            }
        } else {
            fanLayout1.setVisibility(View.GONE);
            fanLayout2.setVisibility(View.GONE);
            fanLayout3.setVisibility(View.GONE);
            seeMoreFansButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the slot visible only after its content is set. bindFans relies on this to re-show
     * slots that a previous bind hid.
     */
    private void bindFan(ConstraintLayout layout, ImageView iconView, ImageView subIconView, TextView starCountView, SuperStarBean superStar) {

        // icon
        String icon;
        // For the signed-in user, uses the live avatar URL, so a freshly changed avatar appears
        // even if the list data is stale.
        if (superStar.userId == SysApplication.userId) {
            icon = SysApplication.getInstance().getMyIcon();
        } else {
            icon = superStar.userIcon;
        }
        imageLoader.displayImage(icon, iconView, avatarOptions);

        // star count
        starCountView.setText(TextFormatter.formatCount(superStar.starCount));

        // sub icon
        boolean isSub = SysApplication.getInstance().isSubscribedUser(superStar.userId) || TextFormatter.isSuperFanIcon(superStar.userIcon);
        subIconView.setVisibility(isSub ? View.VISIBLE : View.GONE);

        layout.setVisibility(View.VISIBLE);
    }

    //// End of Boost Bar

    //// Start of comments Layout

    public void bindComment(TextView commentView, ImageView commentIcon, CommentBean comment) {
        // message
        String name = FeedUtil.resolveDisplayName(comment.isArtist(), comment.userId, comment.nickName);
        String text = "<b><font color='" + mainColorHex + "'>" + name + "</font></b>";

        String image = comment.image;
        // The sticker path shows the image with the bold name only. Message text is not shown for
        // sticker comments.
        if (StickerUnpacker.isRemoteOrDrawable(image)) {
            commentIcon.setVisibility(View.VISIBLE);

            // Values that are neither URLs nor drawable references are encoded and must be decoded
            // before loading.
            if (!image.startsWith("http") && !image.startsWith("drawable")) {
                image = TextFormatter.decodeText(image);
            }

            imageLoader.displayImage(image, commentIcon, imageOptions);

            commentView.setText(Html.fromHtml(text));
        } else {
            commentIcon.setVisibility(View.GONE);

            String details;
            if (comment.thumbnail == null) {
                details = "";
            } else {
                details = comment.thumbnail;
            }

            // As with captions, mention data in thumbnail overrides the plain message. "[]" counts
            // as no mentions.
            if (!TextUtils.isEmpty(details) && !details.equals("[]")) {
                commentView.setText(F2FUtil.getInstance().renderComment(name, details, null));
            } else {
                // comment.message is used without a null check here.
                details = TextFormatter.unescapeUnicode(comment.message);
                while (details.contains("\n\n\n")) {
                    details = details.replace("\n\n\n", "\n\n");
                }

                details = details.replace("\n", "<br>").replace("  ", " &nbsp;");
                details = " <font color='" + secondaryColorHex + "'>" + details + "</font>";

                commentView.setText(Html.fromHtml(text + details));
            }
        }
        commentView.setVisibility(View.VISIBLE);
    }

    //// End of Comment Layout

    @Override
    public void onClick(View v) {
        // Returns NO_POSITION (-1) while the row is being laid out or removed. Whether getItem
        // tolerates that depends on the adapter.
        int position = getAdapterPosition();
        Object comment = feedAdapter.getItem(position);
        if (comment instanceof NotzzBean) {

            NotzzBean notzz = (NotzzBean) comment;
            NotzzFragment.notzzBean = notzz;
            long notzzId = notzz.notzzId;
            boolean canShowFeed = notzz.isBlurFeed();
            // Despite the name, this is true when the post is gated and the user is subscribed.
            // Every action below is skipped when it is true, and subscribe is opened at the end
            // instead.
            boolean isLocked = canShowFeed && SysApplication.getInstance().isSubscribed();

            switch (v.getId()) {

                case R.id.artist_layout:
                case R.id.notzz_comment_layout:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBubbleTap", new EventParams()
                            .setPostId(notzzId).setLock(canShowFeed));
                    if (!isLocked) {
                        SysApplication.getInstance().trackSong("notzz_comment_v", "v", "" + notzz.notzzId);
                        AmplitudeUtils.calcData("ViewAllComments");
                        openComments();
                    }
                    break;
                case R.id.notzz_edit_comment_layout:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBubbleTap", new EventParams()
                            .setPostId(notzzId).setLock(canShowFeed));
                    if (!isLocked) {
                        SysApplication.getInstance().trackSong("notzz_comment_c", "c", "" + notzz.notzzId);
                        AmplitudeUtils.calcData("CommentButton");
                        openComments();
                    }
                    break;

                case R.id.deep_link:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostCTATap",
                            new EventParams().setPostId(notzzId).setLock(canShowFeed));
                    if (!isLocked) {
                        AmplitudeUtils.calcData("goTimes");
                        AmplitudeUtils.resetFeedGo();
                        if (FeedUtil.isHttpUrl(notzz.deepLink)) {
                            String deepLink = notzz.deepLink;
                            // Normalises only a leading capital "Http", so lowercase-scheme checks
                            // downstream match.
                            if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith("Http")) {
                                deepLink = deepLink.replaceFirst("Http", "http");
                            }
                            new RedirectCheckTask(feedAdapter).execute(new String[]{deepLink});
                        }
                    }
                    break;

                case R.id.notzz_artist_icon:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostPortraitTap", new EventParams()
                            .setPostId(notzzId).setLock(canShowFeed));
                    break;

                case R.id.feed_share_social_image:
                    // The share event takes its lock, id and type from AmplitudeUtils' current
                    // record, not from this post.
                    SysApplication.getInstance().trackingCenter.forwardEvent("FeedPostShareTap", new EventParams()
                            .putParam("lock", AmplitudeUtils.isCurrentRecord())
                            .putParam("postid", AmplitudeUtils.getCurrentId())
                            .putParam("type", AmplitudeUtils.getCurrentMediaType()));

                    if (!isLocked && !TextUtils.isEmpty(notzz.feedSharing)) {
                        FeedUtil.shareText(MainActivity.getInstance(), notzz.feedSharing);
                    }
                    break;

                case R.id.fan_layout_1:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBarTap", new EventParams().setPostPosition(notzzId, canShowFeed, Audience.FAN1));
                    if (!isLocked) {
                        // Assumes superStarList has at least this many entries. bindFans only
                        // shows a slot when the list had that many, but the list may have changed
                        // since.
                        NotzzFragment.openNotzzBean(context, notzz, ScreenType.NOTZZ_LIST, notzz.superStarList.get(0).userId);
                    }
                    break;
                case R.id.fan_layout_2:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBarTap", new EventParams().setPostPosition(notzzId, canShowFeed, Audience.FAN2));
                    if (!isLocked) {
                        NotzzFragment.openNotzzBean(context, notzz, ScreenType.NOTZZ_LIST, notzz.superStarList.get(1).userId);
                    }
                    break;
                case R.id.fan_layout_3:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBarTap", new EventParams().setPostPosition(notzzId, canShowFeed, Audience.FAN3));
                    if (!isLocked) {
                        NotzzFragment.openNotzzBean(context, notzz, ScreenType.NOTZZ_LIST, notzz.superStarList.get(2).userId);
                    }
                    break;
                case R.id.see_more_fans_button:
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("FeedPostBarTap", new EventParams().setPostPosition(notzzId, canShowFeed, Audience.MORE));
                    if (!isLocked) {
                        openStarBoard(notzz);
                    }
                    break;
            }

            // Runs after the switch for every clicked id, including the artist icon, which has no
            // action of its own.
            if (isLocked) {
                NavigationHelper.openSubscribe(context);
            }
        }
    }

    private void openComments() {
        Intent intent = null;
        if (SysApplication.isLogin) {
            intent = new Intent(context, CommentActivity.class);
        } else {
            // A guest is sent to login with nextPage naming the screen to open afterwards.
            BrowseTracker.getInstance().browseTimes.put(1, 1);
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("nextPage", "CommentActivity");
            intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_FEED_CONTENT.ordinal());
        }

        context.startActivity(intent);
    }

    private void openStarBoard(NotzzBean notzz) {
        super_boost_superfansBoard();
        SuperstarBoardEvent.getBoostOthers().getRecipientId();
        long notzzId = notzz.notzzId;

        Intent intent = null;
        if (SysApplication.isLogin) {
            intent = new Intent(context, SuperStarBoardActivity.class);
        } else {
            BrowseTracker.getInstance().browseTimes.put(1, 1);
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("nextPage", "SuperStarBoardActivity");
        }

        // notzzId is added for both the board and the login intent, so it survives the login
        // detour.
        intent.putExtra("notzzId", notzzId);
        context.startActivity(intent);
    }

    private void super_boost_superfansBoard() {
        AmplitudeUtils.writeData("SUPERSTAR_FANBOARD", "1");
    }
}
