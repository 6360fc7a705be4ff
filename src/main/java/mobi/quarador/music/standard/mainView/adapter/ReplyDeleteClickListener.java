/*
 * Tapping a reply's delete option hides the row's options first, then passes the reply to
 * deleteReply, which sends the request only when the post, comment and reply ids are all positive.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedReply;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

final class ReplyDeleteClickListener implements View.OnClickListener {
    final FanFeedCommentHolder holder;
    final FanFeedReply reply;
    final FanFeedCommentAdapter2 outer;

    ReplyDeleteClickListener(FanFeedCommentAdapter2 fanFeedCommentAdapter2,
            FanFeedCommentHolder fanFeedCommentHolder, FanFeedReply fanFeedReply) {
        outer = fanFeedCommentAdapter2;
        holder = fanFeedCommentHolder;
        reply = fanFeedReply;
    }

        @Override
        public final void onClick(final View view) {
            this.holder.hideDeleteLayout();
            this.outer.deleteReply(reply);
        }
    }
