/*
 * Cancel button of the replace-with-sticker dialog; it only dismisses the dialog, so the current
 * photo, video or sticker stays in place.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class NotzzUploadActivity$31$1 implements DialogInterface.OnClickListener {
    final NotzzUploadActivity$31 outer;

    NotzzUploadActivity$31$1(final NotzzUploadActivity$31 outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
