package mobi.quarador.music.standard;

import mobi.quarador.music.standard.popup.KeyboardListener;

/**
 * Told by the sticker panel that the soft keyboard has closed.
 */
final class CommentReplyActivity$4 implements KeyboardListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$4(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onKeyboardClosed() {
		activity.keyboardShown = false;
	}
}
