package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the reply field closes the sticker panel, so the keyboard takes its place. The touch
 * itself goes on to the field.
 */
final class CommentReplyActivity$7 implements View.OnTouchListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$7(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.inputPopup.isShowing()) {
			activity.inputPopup.dismiss();
		}
		return false;
	}
}
