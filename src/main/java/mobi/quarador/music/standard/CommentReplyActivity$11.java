/*
 * Callback for a reply upload that works directly on the activity's fields: the reply list in
 * commentInfo, the user cache, the adapter and the replyChanged flag. Only onSuccess changes
 * state; onBlocked and onError just tell the user.
 */
package mobi.quarador.music.standard;

import android.widget.Toast;
import mobi.quarador.music.api2.ReplyUploadListener;
import mobi.quarador.music.download.task.DownloadSuperstarTask;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import quarador.android.a090manika.R;

/**
 * Outcome of a sent reply. A new reply joins the list and counts towards the comment's replies;
 * its author's superstar badge comes from the cache or is loaded for this post.
 */
final class CommentReplyActivity$11 implements ReplyUploadListener {
	final CommentReplyActivity activity;
	final String message;
	/**
	 * Post id, passed on to the badge download.
	 */
	final long notzzId;

	CommentReplyActivity$11(CommentReplyActivity activity, String message, long notzzId) {
		this.activity = activity;
		this.message = message;
		this.notzzId = notzzId;
	}

	@Override
	public final void onSuccess(CommentReplyBean reply) {
		// A null reply changes nothing, not even the replyChanged flag.
		if (reply == null) {
			return;
		}
		activity.replyChanged = true;
		activity.commentInfo.getReplies().add(reply);
		activity.commentInfo.boostCount++;
		// A cache hit sets the badge at once. On a miss, artists get no download, and others get a
		// DownloadSuperstarTask whose callback receives this reply and its user id.
		SuperStarBean superStar = activity.userCache.get(reply.userId);
		if (superStar != null) {
			reply.superStar = superStar;
		} else if (!reply.isArtist()) {
			new DownloadSuperstarTask(reply.userId, notzzId, new CommentReplyActivity$11$1(this, reply.userId, reply)).execute();
		}
		if (activity.adapter != null) {
			activity.adapter.refreshItems();
			// getItemCount() - 1 is the last row, where the new reply was appended.
			activity.scrollToItem(activity.adapter.getItemCount() - 1);
		}
	}

	@Override
	public final void onBlocked() {
		ConfirmDialogs.showAlert(activity, activity.getString(R.string.reply_blocked), activity.getString(R.string.ok),
				new CommentReplyActivity$11$2(this));
	}

	@Override
	public final void onError(String errorMessage) {
		// The server's errorMessage is not shown; the user sees a generic resource string.
		ToastHelper.makeToastFromResource(activity, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
	}
}
