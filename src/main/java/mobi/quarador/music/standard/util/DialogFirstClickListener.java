/*
 * Left button handler of a two-button dialog: it closes the dialog before calling the callback's
 * onLeft, so the callback runs with the dialog already gone.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class DialogFirstClickListener implements View.OnClickListener {
    DialogFirstClickListener(AlertDialog paramAlertDialog, TwoButtonCallback paramTwoButtonCallback) {
        this.dialog = paramAlertDialog;
        this.callback = paramTwoButtonCallback;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
        this.callback.onLeft();
    }

    final AlertDialog dialog;
    final TwoButtonCallback callback;
}
