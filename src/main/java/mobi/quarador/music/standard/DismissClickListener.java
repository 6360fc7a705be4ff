/*
 * Dialog button handler that closes the dialog it belongs to and does nothing else, whichever
 * button fired it.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final NotzzUploadActivity activity;

    DismissClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
