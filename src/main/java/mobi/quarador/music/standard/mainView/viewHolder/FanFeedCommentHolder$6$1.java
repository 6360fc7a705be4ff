package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Result of the block dialog: both buttons, spam or abusive, lead to the same delete of the
 * comment.
 */
final class FanFeedCommentHolder$6$1 implements TwoButtonCallback {
    final String abusive;
    final String spam;
    final FanFeedCommentHolder$6 outer;

    FanFeedCommentHolder$6$1(FanFeedCommentHolder$6 outer, String spam, String abusive) {
        this.outer = outer;
        this.spam = spam;
        this.abusive = abusive;
    }

    @Override
    public final void onRight() {
        deleteComment();
    }

    @Override
    public final void onLeft() {
        deleteComment();
    }

    /**
     * Closes the menu and then issues the same delete request as the delete button.
     */
    private void deleteComment() {
        outer.holder.hideDeleteLayout();
        FanFeedCommentHolder.requestCommentDelete(outer.holder, outer.adapter, outer.comment);
    }
}
