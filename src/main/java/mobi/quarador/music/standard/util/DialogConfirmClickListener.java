/*
 * Confirm button handler: it dismisses the dialog first and only then calls onConfirm, so the
 * dialog is already closed when the callback opens anything new.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    DialogConfirmClickListener(AlertDialog paramAlertDialog, ConfirmCallback paramConfirmCallback) {
        this.dialog = paramAlertDialog;
        this.callback = paramConfirmCallback;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
        this.callback.onConfirm();
    }

    final AlertDialog dialog;
    final ConfirmCallback callback;
}
