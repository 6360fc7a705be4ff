package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

/**
 * Reply button tap that opens the reply screen for the bound comment.
 */
final class FanFeedCommentHolder$2 implements View.OnClickListener {
    final FanFeedComment comment;
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$2(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        NavigationHelper.openFanFeedCommentReply(holder.context, comment);
    }
}
