package mobi.quarador.music.standard;

import java.io.File;
import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.standard.popup.StickerSelectListener;
import mobi.quarador.music.standard.util.cooldown.CooldownManager;

/**
 * A sticker picked in the panel is sent as an articon reply, unless the cooldown refuses it;
 * its info is then looked up so the panel shows it as used.
 */
final class CommentReplyActivity$5 implements StickerSelectListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$5(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileSelected(File file) {
		activity.hideKeyboard();
		String name = file.getName();
		if (CooldownManager.getInstance().canPostComment(name, activity, activity.editText, activity.articonButton, activity.sendButton)) {
			CommentReplyActivity.sendReplyWithoutMedia(activity, activity.commentInfo.id, activity.commentInfo.commentId,
					activity.commentInfo.userId, name, CommentType.Articon);
			CommentReplyActivity.lookUpFile(activity, name);
		}
	}
}
