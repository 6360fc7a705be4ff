package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.standard.util.NavigationHelper;

/**
 * "More replies" tap; it opens the same reply screen as the reply button.
 */
final class FanFeedCommentHolder$3 implements View.OnClickListener {
    final FanFeedComment comment;
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$3(FanFeedCommentHolder holder, FanFeedComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        NavigationHelper.openFanFeedCommentReply(holder.context, comment);
    }
}
