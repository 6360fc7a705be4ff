/*
 * Long-press handlers that toggle the delete options of a row while keeping at most one row open:
 * opening a row hides whichever holder the adapter remembered, then records the new one. The
 * nested ReplyLongClickListener does the same against CommentReplyAdapter's expandedHolder. It
 * also tells the holder whether the viewer is an admin acting on another user's reply.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class CommentLongClickListener implements View.OnLongClickListener {
    final View optionLayout;
    final FanFeedCommentHolder holder;
    final boolean isAdmin;
    final boolean isSelf;
    final FanFeedCommentAdapter2 outer;

    CommentLongClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2, View optionLayout,
            FanFeedCommentHolder fanFeedCommentHolder, boolean isAdmin, boolean isSelf) {
        outer = fanFeedCommentAdapter2;
        this.optionLayout = optionLayout;
        holder = fanFeedCommentHolder;
        this.isAdmin = isAdmin;
        this.isSelf = isSelf;
    }

        @Override
        public final boolean onLongClick(final View view) {
            // optionLayout receives the row's delete layout from the adapter, so its visibility is
            // the toggle state.
            if (optionLayout.getVisibility() == View.VISIBLE) {
                this.holder.hideDeleteLayout();
            } else {
                // Null until the first row is opened.
                if (outer.selectedHolder != null) {
                    outer.selectedHolder.hideDeleteLayout();
                }
                outer.selectedHolder = holder;
                holder.showDeleteLayout();
            }
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    
static final class ReplyLongClickListener implements View.OnLongClickListener {
    final CommentReplyAdapter adapter;
    final LinearLayout deleteLayout;
    final NotzzCommentViewHolder holder;
    final boolean admin;
    final boolean own;

    ReplyLongClickListener(CommentReplyAdapter adapter, LinearLayout deleteLayout,
                             NotzzCommentViewHolder holder, boolean admin, boolean own) {
        this.adapter = adapter;
        this.deleteLayout = deleteLayout;
        this.holder = holder;
        this.admin = admin;
        this.own = own;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (deleteLayout.getVisibility()!=View.VISIBLE) {
            if (adapter.expandedHolder != null) {
                adapter.expandedHolder.resetActionLayouts();
            }
            // The flag is true only for an admin who is not the author.
            holder.showDeleteLayout(admin && !own);
            adapter.expandedHolder = holder;
        } else {
            holder.resetActionLayouts();
        }
        return true;
    }
}
}
