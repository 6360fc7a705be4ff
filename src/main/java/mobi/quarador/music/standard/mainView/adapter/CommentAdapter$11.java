package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;
import android.widget.LinearLayout;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Long press toggles this row's action layout, keeping at most one row open at a time.
 */
final class CommentAdapter$11 implements View.OnLongClickListener
{
    final CommentAdapter adapter;
    final LinearLayout layout;
    final NotzzCommentViewHolder holder;
    final boolean own;
    final boolean admin;

    CommentAdapter$11(CommentAdapter paramCommentAdapter, LinearLayout paramLinearLayout, NotzzCommentViewHolder paramNotzzCommentViewHolder, boolean paramBoolean1, boolean paramBoolean2)
    {
        adapter = paramCommentAdapter;
        layout = paramLinearLayout;
        holder = paramNotzzCommentViewHolder;
        own = paramBoolean1;
        admin = paramBoolean2;
    }

    @Override
    public final boolean onLongClick(View paramView)
    {
        if (this.layout.getVisibility() != 0)
        {
            // Whatever row is already open is closed before this one opens.
            if (this.adapter.viewHolder != null)
                this.adapter.viewHolder.resetActionLayouts();
            // The delete layout is shown only for the user's own comments when not acting as
            // admin.
            this.holder.showDeleteLayout(this.own && !this.admin);
            this.adapter.viewHolder = this.holder;
        }
        else
        {
            this.holder.resetActionLayouts();
        }
        // Returning true consumes the long press.
        return true;
    }
}
