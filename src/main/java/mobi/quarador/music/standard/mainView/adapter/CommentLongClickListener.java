package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Long press toggles this row's delete/block options and keeps at most one row open across the
 * adapter. It serves the fan feed comment list and the reply list.
 */
final class CommentLongClickListener implements View.OnLongClickListener {
    final View optionLayout;
    final FanFeedCommentHolder holder;
    final boolean isAdmin;
    final boolean isSelf;
    final FanFeedCommentAdapter2 outer;
    final CommentReplyAdapter adapter;
    final NotzzCommentViewHolder replyHolder;

    CommentLongClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2, View optionLayout,
            FanFeedCommentHolder fanFeedCommentHolder, boolean isAdmin, boolean isSelf) {
        outer = fanFeedCommentAdapter2;
        this.optionLayout = optionLayout;
        holder = fanFeedCommentHolder;
        this.isAdmin = isAdmin;
        this.isSelf = isSelf;
        this.adapter = null;
        this.replyHolder = null;
    }

    CommentLongClickListener(CommentReplyAdapter adapter, LinearLayout deleteLayout,
                             NotzzCommentViewHolder holder, boolean admin, boolean own) {
        this.outer = null;
        this.holder = null;
        this.adapter = adapter;
        this.optionLayout = deleteLayout;
        this.replyHolder = holder;
        this.isAdmin = admin;
        this.isSelf = own;
    }

        @Override
        public final boolean onLongClick(final View view) {
            if (adapter != null) {
                return onReplyLongClick();
            }
            // optionLayout is the delete layout passed in at bind time, so its visibility shows
            // whether the options are open.
            if (optionLayout.getVisibility() == View.VISIBLE) {
                this.holder.hideDeleteLayout();
            } else {
                if (outer.selectedHolder != null) {
                    outer.selectedHolder.hideDeleteLayout();
                }
                outer.selectedHolder = holder;
                holder.showDeleteLayout();
            }
            // Consumes the long press so no ordinary click follows it.
            return true;
        }

    /**
     * Long press toggles this reply's delete row, closing any row opened elsewhere first.
     */
    private boolean onReplyLongClick() {
        if (optionLayout.getVisibility()!=View.VISIBLE) {
            // expandedHolder may refer to a recycled holder; its reset only affects whichever row
            // it now shows.
            if (adapter.expandedHolder != null) {
                adapter.expandedHolder.hideOptions();
            }
            // The argument is true only for an admin acting on someone else's reply.
            replyHolder.showOptions(isAdmin && !isSelf);
            adapter.expandedHolder = replyHolder;
        } else {
            replyHolder.hideOptions();
        }
        // Returning true consumes the press, so the click listener does not also fire.
        return true;
    }
}
