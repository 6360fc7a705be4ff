package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Articon button once stickers are given up for lack of storage access: it only brings up the
 * soft keyboard for the reply field.
 */
final class CommentReplyActivity$2 implements View.OnClickListener {
	final CommentReplyActivity activity;

	CommentReplyActivity$2(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
