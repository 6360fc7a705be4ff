package mobi.quarador.music.standard;

import mobi.quarador.music.api2.StickerCheckListener;

/**
 * The sticker info has arrived; the panel is rebuilt so the sticker shows its new state.
 */
final class CommentReplyActivity$9 implements StickerCheckListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$9(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		if (activity.inputPopup != null) {
			activity.inputPopup.init();
		}
	}
}
