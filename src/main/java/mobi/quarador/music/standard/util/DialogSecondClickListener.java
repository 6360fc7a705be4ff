/*
 * Right button handler of a two-button dialog: it dismisses the dialog first and then calls
 * onRight, matching the order the left button uses.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class DialogSecondClickListener implements View.OnClickListener {
    DialogSecondClickListener(AlertDialog paramAlertDialog, TwoButtonCallback paramTwoButtonCallback) {
        this.dialog = paramAlertDialog;
        this.callback = paramTwoButtonCallback;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
        this.callback.onRight();
    }

    final AlertDialog dialog;
    final TwoButtonCallback callback;
}
