/*
 * Handles a tap on a reply's block action by asking the user, in a two-button confirmation dialog,
 * why the reply is being blocked. The two reason labels are read from resources once and passed to
 * BlockConfirmCallback. The text on the button the user taps is therefore the same text sent with
 * the block request.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.ConfirmDialogs;

final class BlockClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final NotzzCommentViewHolder holder;
    final CommentReplyBean comment;

    BlockClickListener(CommentReplyAdapter adapter, NotzzCommentViewHolder holder, CommentReplyBean comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        String spam = adapter.activity.getString(R.string.feed_block_spam);
        String abuse = adapter.activity.getString(R.string.feed_block_abusive);
        // The spam label goes in the first (left) button slot and the abusive label in the second;
        // BlockConfirmCallback maps onLeft and onRight in that same order.
        ConfirmDialogs.showConfirm(adapter.activity,
                adapter.activity.getString(R.string.feed_block_message),
                spam, abuse, new BlockConfirmCallback(this, spam, abuse));
    }
}
