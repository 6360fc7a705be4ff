/*
 * Handler for the OK button of the upload-failure dialog. Its body is empty, so the click only
 * lets the alert dialog close as its buttons do by default.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class FailureDialogOkListener implements DialogInterface.OnClickListener {
    final FailureDialogRunnable owner;

    FailureDialogOkListener(FailureDialogRunnable paramFailureDialogRunnable) {
        this.owner = paramFailureDialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
