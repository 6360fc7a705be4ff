package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;

/**
 * Delete tap: closes the menu before the request so it can't be tapped twice while the delete
 * runs.
 */
final class FanFeedCommentHolder$5 implements View.OnClickListener {
    final FanFeedCommentAdapter adapter;
    final FanFeedComment comment;
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$5(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
        this.holder = holder;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        holder.hideDeleteLayout();
        FanFeedCommentHolder.requestCommentDelete(holder, adapter, comment);
    }
}
