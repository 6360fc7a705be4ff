package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

/**
 * Row tap after binding: closes any open menu, then opens the reply screen for the comment.
 */
final class FanFeedCommentHolder$7 implements View.OnClickListener {
    final FanFeedComment comment;
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$7(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        holder.hideDeleteLayout();
        NavigationHelper.openFanFeedCommentReply(holder.context, comment);
    }
}
