/*
 * Click handler that focuses the comment field and opens the soft keyboard on it.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentActivity$6 implements View.OnClickListener {
    final CommentActivity activity;

    CommentActivity$6(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        // Making the field focusable in touch mode first lets requestFocus succeed in touch mode;
        // the flag 1 passed to showSoftInput is SHOW_IMPLICIT.
        this.activity.editText.setFocusableInTouchMode(true);
        this.activity.editText.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.editText, 1);
    }
}
