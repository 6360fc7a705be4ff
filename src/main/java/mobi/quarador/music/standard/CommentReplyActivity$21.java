/*
 * Keeps the star count chosen when the dialog was built and, once confirmed, passes it to addLike
 * with true.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ConfirmCallback;

/**
 * The user confirmed the boost; it is sent with the stars chosen.
 */
final class CommentReplyActivity$21 implements ConfirmCallback {
	final CommentReplyActivity activity;
	final int count;

	CommentReplyActivity$21(CommentReplyActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void onConfirm() {
		CommentReplyActivity.addLike(activity, true, count);
	}
}
