/*
 * Confirm callback holding the outer callback; onConfirm has an empty body, so confirming triggers
 * nothing here.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ConfirmCallback;

final class CommentReplyActivity$11$2 implements ConfirmCallback {
	final CommentReplyActivity$11 owner;

	CommentReplyActivity$11$2(CommentReplyActivity$11 owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {

	}
}
