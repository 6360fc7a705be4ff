/*
 * Takes the post id as its only argument and queries the post off the main thread. If the post is
 * found, it is stored on the activity and its myStarCount goes to updateBoostState.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.NotzzBean;

/**
 * Loads the post from the server when no screen has it, then sets up the boost button from it.
 */
final class CommentReplyActivity$15 extends AsyncTask<Long, Void, NotzzBean> {
	final CommentReplyActivity activity;

	CommentReplyActivity$15(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final NotzzBean doInBackground(Long... ids) {
		return DynamoDbManager.instance.queryNotzzById(ids[0]);
	}

	@Override
	protected final void onPostExecute(NotzzBean post) {
		// A missing post leaves notzzBean and the button as they were.
		if (post != null) {
			activity.notzzBean = post;
			activity.updateBoostState(post.myStarCount);
		}
	}
}
