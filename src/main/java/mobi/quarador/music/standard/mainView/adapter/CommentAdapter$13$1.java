/*
 * Handles the two buttons of the block-reason dialog for one comment. Each button resets the row's
 * action layouts, sends a block request for the comment with the chosen reason text, and removes
 * the comment from the adapter. The left button passes the spam reason and the right button passes
 * the abusive reason.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.util.TwoButtonCallback;

final class CommentAdapter$13$1 implements TwoButtonCallback
{
    final CommentAdapter$13 clickListener;
    final String spam;
    final String abusive;

    CommentAdapter$13$1(CommentAdapter$13 paramClickListener, String paramString1, String paramString2)
    {
        clickListener = paramClickListener;
        spam = paramString1;
        abusive = paramString2;
    }

    @Override
    public final void onLeft()
    {
        block(this.spam);
    }

    @Override
    public final void onRight()
    {
        block(this.abusive);
    }

    private void block(String paramString)
    {
        // Layouts are reset before the comment is removed, so the row holder does not keep an
        // expanded action layout after its comment is gone.
        this.clickListener.holder.resetActionLayouts();
        CommentAdapter.sendCommentRequest(this.clickListener.adapter, this.clickListener.comment.commentId, true, paramString);
        CommentAdapter.removeComment(this.clickListener.adapter, this.clickListener.comment);
    }
}
