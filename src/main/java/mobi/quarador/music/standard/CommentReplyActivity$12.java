/*
 * Watches the reply field and, on every edit, passes to toggleSendButton whether the field now
 * holds any text; the before and after hooks do nothing.
 */
package mobi.quarador.music.standard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text in the reply field shows the send button; an empty field shows the articon button.
 */
final class CommentReplyActivity$12 implements TextWatcher {
	final CommentReplyActivity activity;

	CommentReplyActivity$12(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the whole new text, so deleting the last character gives length 0 and switches the
		// button back.
		CommentReplyActivity.toggleSendButton(activity, s.length() > 0);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
