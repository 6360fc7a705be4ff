/*
 * Load-more listener for the reply list that calls reloadReplies with the current comment id.
 */
package mobi.quarador.music.standard;

import com.refresh.LoadMoreRecyclerView;

/**
 * Reaching the end of the list reloads the newest replies.
 */
final class CommentReplyActivity$24 implements LoadMoreRecyclerView.OnLoadingListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$24(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		// commentInfo must be set before the list can fire this.
		CommentReplyActivity.reloadReplies(activity, activity.commentInfo.commentId);
	}
}
