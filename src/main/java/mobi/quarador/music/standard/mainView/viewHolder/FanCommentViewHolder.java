package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.event.StringHolder;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.TextFormatter;

/**
 * 粉丝评论 ViewHolder
 */

public final class FanCommentViewHolder extends RecyclerView.ViewHolder {
    public final ImageView articonImageView;
    public final TextView messageTextView;
    private final ImageView iconImageView;
    private final TextView timeTextView;
    private final TextView seeMoreTextView;
    private final View subIconView;
    Context context;
    private DisplayImageOptions imageOptions;
    private boolean eventSent;

    public FanCommentViewHolder(View itemView) {
        super(itemView);
        // imageOptions is an instance field that is always null here, so each holder builds its
        // own options; the default avatar is shown while loading.
        if (imageOptions == null) {
            DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
            imageOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            imageOptionsBuilder.showImageOnFail(R.drawable.default_avatar);
            imageOptionsBuilder.cacheInMemory(false);
            imageOptionsBuilder.cacheOnDisk(true);
            imageOptionsBuilder.resetViewBeforeLoading(true);
            imageOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            imageOptionsBuilder.considerExifParams(true);
            imageOptions = imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        context = itemView.getContext();

        iconImageView = (ImageView) itemView.findViewById(R.id.comment_icon);
        subIconView = itemView.findViewById(R.id.sub_icon);
        articonImageView = (ImageView) itemView.findViewById(R.id.comment_articon);
        messageTextView = (TextView) itemView.findViewById(R.id.comment_message);
        timeTextView = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreTextView = (TextView) itemView.findViewById(R.id.see_more_text);

        // The reply, reply-more, popup and reply-layout views in the shared comment layout are
        // always hidden for fan comments.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.popup_window_layout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public final void loadAvatar(boolean isAnonymous, long fromId, String fromAvatar) {
        // The URL resolution gets the anonymous flag, but the badge below uses FeedUtil.isHidden
        // on avatar and id, so the two can disagree.
        ImageLoader.getInstance().displayImage(FeedUtil.resolveAvatarUrl(isAnonymous, fromId, fromAvatar), iconImageView, imageOptions);
        boolean anonymous = FeedUtil.isHidden(fromAvatar, fromId);
        subIconView.setVisibility(anonymous ? View.VISIBLE : View.GONE);
    }

    public final void postEvent(String content) {
        // Posts at most once per holder instance; eventSent is never reset, so a recycled holder
        // will not post again.
        if (!eventSent) {
            // All spaces are removed before trimming, so content must not be null.
            EventBus.getDefault().post(new StringHolder(content.replace(" ", "").trim()));
            eventSent = true;
        }
    }

    public final void setTime(long time) {
        timeTextView.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), time));
    }

    /**
     * The click listener is cleared when hidden so a recycled holder does not keep firing load
     * requests.
     */
    public final void setSeeMoreVisible(boolean visible) {
        if (visible) {
            seeMoreTextView.setVisibility(View.VISIBLE);
            seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (context instanceof FanFeedCommentActivity) {
                        ((FanFeedCommentActivity) context).showMore();
                    } else if (context instanceof FanFeedReplyActivity) {
                        FanFeedReplyActivity activity = (FanFeedReplyActivity) context;
                        // pendingAction guards against starting a second reply load while one is
                        // in progress.
                        if (!activity.pendingAction) {
                            activity.mSwipeRefreshLayout.setRefreshing(true);
                            activity.loadMoreReplies();
                        }
                    }
                }
            });
        } else {
            seeMoreTextView.setVisibility(View.GONE);
            seeMoreTextView.setOnClickListener(null);
        }
    }
}
