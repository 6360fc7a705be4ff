/*
 * Confirm and cancel callback that sets the activity's input mode to 1 on confirm and to 2 on
 * cancel; the click listener elsewhere selects mode 0.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.CancelableConfirmCallback;

final class CommentActivity$5 implements CancelableConfirmCallback {
    final CommentActivity activity;

    @Override
    public final void onConfirm() {
        this.activity.setInputMode(1);
    }

    @Override
    public final void onCancel() {
        this.activity.setInputMode(2);
    }

    CommentActivity$5(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }
}
