package mobi.quarador.music.standard.mainView.viewHolder;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Delete result: on success it removes the comment from the adapter and the post, then updates the
 * list.
 */
final class FanFeedCommentHolder$8 implements TaskCallback {
    final FanFeedCommentAdapter adapter;
    final FanFeedComment comment;
    final FanFeedCommentHolder holder;

    FanFeedCommentHolder$8(FanFeedCommentHolder holder, FanFeedCommentAdapter adapter, FanFeedComment comment) {
        this.holder = holder;
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onSuccess(Object object) {
        FanFeedCommentAdapter fanFeedCommentAdapter = adapter;
        FanFeedComment fanFeedComment = comment;
        // If the comment is already gone from the list (index -1), nothing is changed, so the
        // count isn't decremented twice.
        int idx = fanFeedCommentAdapter.comments.indexOf(fanFeedComment);
        if (idx >= 0) {
            fanFeedCommentAdapter.feedPost.getTopComments().remove(fanFeedComment);
            fanFeedCommentAdapter.feedPost.setCommentCount(fanFeedCommentAdapter.feedPost.commentCount - 1);
            // Posts a ListSyncer so other lists showing this post can refresh their comment count.
            EventBus.getDefault().post(new ListSyncer());
            fanFeedCommentAdapter.comments.remove(fanFeedComment);
            // Position is offset by one for the header row
            fanFeedCommentAdapter.notifyItemRemoved(idx + 1);
        }
    }

    /**
     * Failure is ignored and the comment stays in the list.
     */
    @Override
    public final void onFailure() {
    }
}
