/*
 * Button handler for the cancel choice of the replace-media prompt built by ItemClickListener. It
 * only dismisses the dialog and leaves the attached media as it is.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class CancelOptionListener implements DialogInterface.OnClickListener {
    final ItemClickListener owner;

    CancelOptionListener(ItemClickListener paramItemClickListener) {
        this.owner = paramItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
