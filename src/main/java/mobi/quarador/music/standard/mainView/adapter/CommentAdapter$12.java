package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

/**
 * Deletes a comment without a block reason.
 */
final class CommentAdapter$12 implements View.OnClickListener
{
    final CommentAdapter adapter;
    final NotzzCommentViewHolder holder;
    final CommentBean comment;

    CommentAdapter$12(CommentAdapter paramCommentAdapter, NotzzCommentViewHolder paramNotzzCommentViewHolder, CommentBean paramCommentBean)
    {
        adapter = paramCommentAdapter;
        holder = paramNotzzCommentViewHolder;
        comment = paramCommentBean;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Layouts are closed before the helpers run, while this holder still shows the comment.
        this.holder.resetActionLayouts();
        CommentAdapter.sendCommentRequest(this.adapter, this.comment.commentId, false, null);
        CommentAdapter.removeComment(this.adapter, this.comment);
    }
}
