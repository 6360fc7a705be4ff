/*
 * Updates the activity's post and boost button from the server's answer to one boost request.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.c.callback.ProgressCallback;

/**
 * Answer to a boost of the post. On success the stars given are added to the user's count; either
 * way the next boost may go.
 */
final class CommentReplyActivity$17 implements ProgressCallback {
	final CommentReplyActivity activity;

	CommentReplyActivity$17(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
		CommentReplyActivity.clearAddLiking(activity);
	}

	@Override
	public final void onProgress(int stars, int hearts) {
		// Zero stars changes nothing. A count of 3 plus 2 stars shows 5 and sets boostChanged.
		if (stars > 0) {
			activity.notzzBean.myStarCount += stars;
			activity.updateBoostState(activity.notzzBean.myStarCount);
			activity.boostChanged = true;
		}
		// Runs whether or not any stars were given.
		CommentReplyActivity.clearAddLiking(activity);
	}
}
