/*
 * Implements ConfirmCallback by moving the captured CommentReplyActivity's permission state to 1
 * once the user confirms.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ConfirmCallback;

/**
 * After the storage explanation the permission is asked for once more.
 */
final class CommentReplyActivity$29 implements ConfirmCallback {
	final CommentReplyActivity activity;

	CommentReplyActivity$29(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.setPermissionState(1);
	}
}
