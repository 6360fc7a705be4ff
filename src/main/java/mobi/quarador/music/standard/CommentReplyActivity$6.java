package mobi.quarador.music.standard;

import android.view.View;
import quarador.android.a090manika.R;

/**
 * Articon button with the sticker panel ready: it opens the panel, or closes it again when it
 * is showing. The reply field keeps the focus.
 */
final class CommentReplyActivity$6 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$6(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.inputPopup.isShowing()) {
			activity.inputPopup.dismiss();
		} else {
			activity.inputPopup.showOrDefer();
			CommentReplyActivity.setImage(activity.articonButton, R.drawable.keyboard_icon);
		}
		activity.editText.requestFocus();
	}
}
