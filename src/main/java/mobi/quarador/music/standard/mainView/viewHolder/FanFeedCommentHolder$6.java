package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.util.ConfirmDialogs;

/**
 * Block tap: asks for a reason (spam or abusive) in a two-button confirm dialog.
 */
final class FanFeedCommentHolder$6 implements View.OnClickListener {
    final FanFeedCommentHolder holder;
    final FanFeedCommentAdapter adapter;
    final FanFeedComment comment;

    FanFeedCommentHolder$6(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
        this.holder = holder;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        final String spam = holder.context.getString(R.string.feed_block_spam);
        final String abusive = holder.context.getString(R.string.feed_block_abusive);
        // The labels are passed to the callback, but the callback treats both choices the same.
        ConfirmDialogs.showConfirm(holder.context, holder.context.getString(R.string.feed_block_message), spam, abusive, new FanFeedCommentHolder$6$1(this, spam, abusive));
    }
}
