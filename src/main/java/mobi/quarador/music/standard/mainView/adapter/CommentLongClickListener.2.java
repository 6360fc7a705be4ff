package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Long press toggles this reply's delete row, closing any row opened elsewhere first.
 */
final class CommentLongClickListener implements View.OnLongClickListener {
    final CommentReplyAdapter adapter;
    final LinearLayout deleteLayout;
    final NotzzCommentViewHolder holder;
    final boolean admin;
    final boolean own;

    CommentLongClickListener(CommentReplyAdapter adapter, LinearLayout deleteLayout,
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
            // expandedHolder may refer to a recycled holder; its reset only affects whichever row
            // it now shows.
            if (adapter.expandedHolder != null) {
                adapter.expandedHolder.resetActionLayouts();
            }
            // The argument is true only for an admin acting on someone else's reply.
            holder.showDeleteLayout(admin && !own);
            adapter.expandedHolder = holder;
        } else {
            holder.resetActionLayouts();
        }
        // Returning true consumes the press, so the click listener does not also fire.
        return true;
    }
}
