/*
 * Runs with two Long arguments, post id then comment id. The query runs off the main thread, and
 * onPostExecute applies the result on the main thread.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import java.util.List;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.CommentReplyBean;

/**
 * Loads the newest replies of the comment (post id and comment id are the arguments) and shows
 * them in place of the ones loaded before.
 */
final class CommentReplyActivity$13 extends AsyncTask<Long, Void, List<CommentReplyBean>> {
	final CommentReplyActivity activity;

	CommentReplyActivity$13(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<CommentReplyBean> doInBackground(Long... ids) {
		// Both ids must be passed; fewer arguments throw on the array access.
		return DynamoDbManager.instance.queryReplyList2(ids[0], ids[1], 0L, activity.userCache);
	}

	@Override
	protected final void onPostExecute(List<CommentReplyBean> replies) {
		// Loading state and the spinner are cleared before the null check, so a failed query still
		// stops them.
		CommentReplyActivity.clearNotzzLoading(activity);
		CommentReplyActivity.initialLoad = false;
		activity.mSwipeRefreshLayout.setRefreshing(false);
		if (replies != null) {
			List<CommentReplyBean> shown = activity.commentInfo.getReplies();
			// Cleared and refilled rather than replaced, so commentInfo keeps the same list
			// object.
			shown.clear();
			shown.addAll(replies);
			if (activity.adapter != null) {
				activity.adapter.refreshItems();
				activity.scrollToItem(activity.adapter.getItemCount() - 1);
			}
		}
	}
}
