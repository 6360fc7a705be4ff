/*
 * Deletes a reply when the user taps its delete action. It closes the action layouts and sends a
 * non-block delete request if the reply has server ids. It then removes the reply from the visible
 * items and from the topic's reply list, and lowers the topic's boostCount.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class DeleteClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final NotzzCommentViewHolder holder;
    final CommentReplyBean comment;

    DeleteClickListener(CommentReplyAdapter adapter, NotzzCommentViewHolder holder, CommentReplyBean comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        holder.resetActionLayouts();
        if (comment.lastUpdate > 0 && comment.commentId > 0 && comment.replyId > 0) {
            adapter.activity.replyChanged = true;
            // Passing false and a null reason makes this a plain delete rather than a block.
            new DeleteNotzzTask(adapter, new EmptyCallback(adapter)).execute(
                    String.valueOf(comment.lastUpdate),
                    String.valueOf(comment.commentId),
                    String.valueOf(comment.replyId),
                    String.valueOf(false),
                    null);
        }
        // The index is read before removal so that notifyItemRemoved animates only that row.
        int position = adapter.items.indexOf(comment);
        adapter.items.remove(comment);
        adapter.notifyItemRemoved(position);
        if (comment instanceof CommentReplyBean) {
            CommentBean commentBean = adapter.topic;
            // Lowering boostCount keeps the header's "see more" check in step with the replies
            // that remain.
            commentBean.boostCount--;
            adapter.comments.remove(comment);
        }
    }
}
