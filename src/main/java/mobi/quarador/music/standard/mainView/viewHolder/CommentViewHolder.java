package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.util.TextFormatter;

public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final ImageView articonImageView;
    public final TextView messageTextView;
    public final ImageView iconImageView;
    public d_2 imageOptions;
    public boolean flag;
    Context context;
    private final TextView timeTextView;
    private final TextView seeMoreTextView;
    private final View subIconView;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // imageOptions starts null in every new instance, so this always runs and each holder gets
        // its own options.
        if (imageOptions == null) {
            e_2 imageOptionsBuilder = new e_2();
            imageOptionsBuilder.q = new com.a.a.b.c.c_2();
            imageOptionsBuilder.c = R.drawable.default_avatar;
            imageOptionsBuilder.h = false;
            imageOptionsBuilder.i = true;
            imageOptionsBuilder.g = true;
            imageOptionsBuilder.j = com.a.a.b.a.e.IN_SAMPLE_INT;
            imageOptionsBuilder.m = true;
            imageOptions = imageOptionsBuilder.a(Bitmap.Config.RGB_565).a();
        }

        context = itemView.getContext();

        iconImageView = (ImageView) itemView.findViewById(R.id.comment_icon);
        subIconView = itemView.findViewById(R.id.sub_icon);
        articonImageView = (ImageView) itemView.findViewById(R.id.comment_articon);
        messageTextView = (TextView) itemView.findViewById(R.id.comment_message);
        timeTextView = (TextView) itemView.findViewById(R.id.comment_time);
        seeMoreTextView = (TextView) itemView.findViewById(R.id.see_more_text);

        // The comment_reply, comment_reply_more, popup_window_layout and comment_reply_layout
        // views are always hidden in this holder.
        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.popup_window_layout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);
    }

    public final void setSubIconVisible(boolean anonymous) {
        subIconView.setVisibility(anonymous ? View.VISIBLE : View.GONE);
    }

    public final void setTime(long time) {
        timeTextView.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), time));
    }

    /**
     * Shows the see-more row and routes clicks by the hosting activity; hiding it also removes the
     * listener.
     */
    public final void setSeeMoreVisible(boolean visible) {
        if (visible) {
            seeMoreTextView.setVisibility(View.VISIBLE);
            seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The comment screen loads more with no guard here, while the reply screen
                    // checks loadingMore first so overlapping loads are not started.
                    if (context instanceof CommentActivity) {
                        ((CommentActivity) context).loadMoreComments();
                    } else if (context instanceof CommentReplyActivity) {
                        CommentReplyActivity activity = (CommentReplyActivity) context;
                        if (!activity.loadingMore) {
                            activity.mSwipeRefreshLayout.setRefreshing(true);
                            activity.loadMore();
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
