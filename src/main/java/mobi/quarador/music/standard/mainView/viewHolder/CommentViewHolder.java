/*
 * Binds one plain comment row. It looks up the avatar, badge, message, time and see-more views
 * once, and hides the reply and popup views that this row never shows. It exposes setters that the
 * adapter calls while binding. The see-more link asks the hosting activity, found through the
 * view's context, to load another page.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.util.TextFormatter;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final ImageView articonImageView;
    public final TextView messageTextView;
    public final ImageView iconImageView;
    public DisplayImageOptions imageOptions;
    public boolean flag;
    Context context;
    private final TextView timeTextView;
    private final TextView seeMoreTextView;
    private final View subIconView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        if (imageOptions == null) {
            // Avatar options: a failed load shows the default avatar, and images are cached on
            // disk but not in memory. The view is cleared before each load, so a recycled row does
            // not show the previous avatar.
            DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
            imageOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            imageOptionsBuilder.showImageOnFail(R.drawable.default_avatar);
            imageOptionsBuilder.cacheInMemory(false);
            imageOptionsBuilder.cacheOnDisk(true);
            imageOptionsBuilder.resetViewBeforeLoading(true);
            // Decodes at a whole-number downsampling factor and stores two bytes per pixel with
            // RGB_565 instead of four, which cuts avatar memory.
            imageOptionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            imageOptionsBuilder.considerExifParams(true);
            imageOptions = imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Kept so that the see-more click can tell which activity hosts the row.
        context = itemView.getContext();

        iconImageView = (ImageView) itemView.findViewById(R.id.comment_icon);
        subIconView = itemView.findViewById(R.id.sub_icon);
        articonImageView = (ImageView) itemView.findViewById(R.id.comment_articon);
        messageTextView = (TextView) itemView.findViewById(R.id.comment_message);
        timeTextView = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreTextView = (TextView) itemView.findViewById(R.id.see_more_text);

        // These reply and popup views are part of the row layout but unused by this holder, so
        // they are hidden once here instead of on every bind.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.popup_window_layout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    /**
     * Shows the small badge over the avatar only when the comment is anonymous.
     */
    public final void setSubIconVisible(boolean anonymous) {
        subIconView.setVisibility(anonymous ? View.VISIBLE : View.GONE);
    }

    public final void setTime(long time) {
        // The relative text is computed against the current clock at the moment of this call.
        timeTextView.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), time));
    }

    public final void setSeeMoreVisible(boolean visible) {
        if (visible) {
            seeMoreTextView.setVisibility(View.VISIBLE);
            seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The tap does nothing when the context is any other type.
                    if (context instanceof CommentActivity) {
                        ((CommentActivity) context).loadMoreComments();
                    } else if (context instanceof CommentReplyActivity) {
                        CommentReplyActivity activity = (CommentReplyActivity) context;
                        // A reply screen ignores taps while loadingMore is set, so repeated taps
                        // cannot start overlapping loads. The refresh spinner is shown before the
                        // load starts.
                        if (!activity.loadingMore) {
                            activity.mSwipeRefreshLayout.setRefreshing(true);
                            activity.loadMore();
                        }
                    }
                }
            });
        } else {
            seeMoreTextView.setVisibility(View.GONE);
            // Clearing the listener stops a hidden link in a recycled row from still starting
            // loads.
            seeMoreTextView.setOnClickListener(null);
        }
    }
}
