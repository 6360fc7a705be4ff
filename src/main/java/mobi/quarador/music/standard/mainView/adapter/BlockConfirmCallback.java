/*
 * Completes a block after the user picks a reason in the dialog. It closes the row's action
 * layouts, sends a delete request flagged as a block when the reply has server ids, and then drops
 * the reply from the adapter's reply list and lowers the topic's count.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

final class BlockConfirmCallback implements TwoButtonCallback {
    final BlockClickListener parent;
    final String spam, abuse;

    BlockConfirmCallback(BlockClickListener parent, String spam, String abuse) {
        this.parent = parent;
        this.spam = spam; this.abuse = abuse;
    }

    @Override
    public final void onLeft() {
        block(spam);
    }

    @Override
    public final void onRight() {
        block(abuse);
    }

    /**
     * The request goes out only if lastUpdate, commentId and replyId are all positive, but the
     * reply is removed locally either way. The fourth argument true marks the request as a block,
     * where DeleteClickListener sends false and no reason.
     */
    private void block(String reason) {
        parent.holder.resetActionLayouts();
        if (parent.comment.lastUpdate > 0 && parent.comment.commentId > 0 && parent.comment.replyId > 0) {
            // Flags on the activity that its set of replies has changed.
            parent.adapter.activity.replyChanged = true;
            new DeleteNotzzTask(parent.adapter, new EmptyCallback(parent.adapter)).execute(
                    String.valueOf(parent.comment.lastUpdate),
                    String.valueOf(parent.comment.commentId),
                    String.valueOf(parent.comment.replyId),
                    String.valueOf(true),
                    reason);
        }
        CommentBean commentBean = parent.adapter.topic;
        commentBean.boostCount--;
        parent.adapter.comments.remove(parent.comment);
        parent.adapter.notifyDataSetChanged();
    }
}
