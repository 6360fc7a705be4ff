/*
 * Applies a successful reply delete locally. The reply leaves items with a removal notification at
 * its old index, the comment's reply count drops by one, the reply leaves replies, and a
 * ListSyncer event is posted on the default EventBus. onFailure changes nothing, so the row stays.
 */
package mobi.quarador.music.standard.mainView.adapter;

import io.swagger.client.fanfeed.model.FanFeedReply;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.event.ListSyncer;

import org.greenrobot.eventbus.EventBus;

final class ReplyDeleteCallback implements TaskCallback {
    final FanFeedReply reply;
    final FanFeedCommentAdapter2 outer;

    ReplyDeleteCallback(FanFeedCommentAdapter2 fanFeedCommentAdapter2, FanFeedReply reply) {
        outer = fanFeedCommentAdapter2;
        this.reply = reply;
    }

        @Override
        public final void onFailure() {
        }

        @Override
        public final void onSuccess(final Object o) {
            final FanFeedCommentAdapter2 fanFeedCommentAdapter2 = outer;
            final FanFeedReply fanFeedReply = reply;
            // The index is taken before removal because notifyItemRemoved needs the old position.
            final int index = fanFeedCommentAdapter2.items.indexOf(fanFeedReply);
            fanFeedCommentAdapter2.items.remove(fanFeedReply);
            fanFeedCommentAdapter2.notifyItemRemoved(index);
            if (fanFeedReply instanceof FanFeedReply) {
                // Lowering the count keeps the header's see-more check in step.
                fanFeedCommentAdapter2.comment.getMeta().setReplyCount(-1 + fanFeedCommentAdapter2.comment.getMeta().getReplyCount());
                fanFeedCommentAdapter2.replies.remove(fanFeedReply);
            }
            EventBus.getDefault().post(new ListSyncer());
        }
    }
