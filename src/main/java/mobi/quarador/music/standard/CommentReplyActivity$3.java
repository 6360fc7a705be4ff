package mobi.quarador.music.standard;

import android.widget.PopupWindow;
import quarador.android.a090manika.R;

/**
 * Closing the sticker panel puts the smile icon back on the articon button.
 */
final class CommentReplyActivity$3 implements PopupWindow.OnDismissListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$3(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		CommentReplyActivity.setImage(activity.articonButton, R.drawable.smile_icon_white);
	}
}
