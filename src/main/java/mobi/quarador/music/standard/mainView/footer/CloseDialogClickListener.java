/*
 * Negative-button handler for the engagement dialog that RefreshRunnable builds; any press only
 * dismisses the dialog, whatever button index arrives.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final RefreshRunnable parent;

    CloseDialogClickListener(RefreshRunnable refreshRunnable) {
        parent = refreshRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
