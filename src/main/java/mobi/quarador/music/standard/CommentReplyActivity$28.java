/*
 * Passes each click of the send button to CommentReplyActivity.sendMessage for the activity
 * captured at construction.
 */
package mobi.quarador.music.standard;

import android.view.View;

/**
 * Send button.
 */
final class CommentReplyActivity$28 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$28(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CommentReplyActivity.sendMessage(activity);
	}
}
