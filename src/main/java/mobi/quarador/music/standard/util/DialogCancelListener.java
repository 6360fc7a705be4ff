/*
 * Forwards a dialog cancel to the callback's onCancel. The stored callback must also be a
 * CancelableConfirmCallback, or the cast throws ClassCastException.
 */
package mobi.quarador.music.standard.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(ConfirmCallback paramConfirmCallback) {
        this.callback = paramConfirmCallback;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        ((CancelableConfirmCallback) this.callback).onCancel();
    }

    final ConfirmCallback callback;
}
