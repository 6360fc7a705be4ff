/*
 * Loads one page older than the list passed in and puts it in front. loadingMore stays true from
 * onPreExecute to onPostExecute, so the activity can tell a load is running.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import java.util.List;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.CommentReplyBean;

/**
 * Loads the page of replies older than the oldest one shown and puts it in front of them.
 */
final class CommentReplyActivity$14 extends AsyncTask<Void, Void, List<CommentReplyBean>> {
	final CommentReplyActivity activity;
	final List<CommentReplyBean> replies;

	CommentReplyActivity$14(CommentReplyActivity activity, List<CommentReplyBean> replies) {
		this.activity = activity;
		this.replies = replies;
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingMore = true;
	}

	@Override
	protected final List<CommentReplyBean> doInBackground(Void... params) {
		// The first element is the oldest shown, since pages are prepended; an empty list asks
		// from 0L.
		long oldestId = replies.isEmpty() ? 0L : replies.get(0).replyId;
		return DynamoDbManager.instance.queryReplyList2(activity.commentInfo.id, activity.commentInfo.commentId, oldestId, activity.userCache);
	}

	@Override
	protected final void onPostExecute(List<CommentReplyBean> older) {
		activity.loadingMore = false;
		activity.mSwipeRefreshLayout.setRefreshing(false);
		// An empty or failed page leaves the list alone and needs no refresh.
		if (older != null && !older.isEmpty()) {
			// Inserted at index 0 so the order stays oldest first: shown [5,6] and older [3,4]
			// give [3,4,5,6].
			replies.addAll(0, older);
			if (activity.adapter != null) {
				activity.adapter.refreshItems();
			}
		}
	}
}
