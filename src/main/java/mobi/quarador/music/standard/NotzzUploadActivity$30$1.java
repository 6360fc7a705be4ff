/*
 * Cancel button of the reselect-audio dialog; it only dismisses the dialog, so the attached video
 * and the current audio stay as they were.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class NotzzUploadActivity$30$1 implements DialogInterface.OnClickListener {
    final NotzzUploadActivity$30 outer;

    NotzzUploadActivity$30$1(final NotzzUploadActivity$30 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
