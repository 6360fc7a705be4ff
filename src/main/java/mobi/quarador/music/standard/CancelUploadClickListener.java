/*
 * Dialog button handler that aborts an upload. It shows a cancelling message and cancels the
 * activity's upload task if one exists and is not already cancelled. It then clears the uploading
 * flag and dismisses the dialog.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class CancelUploadClickListener implements DialogInterface.OnClickListener {
    final NotzzUploadActivity activity;

    CancelUploadClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.uploadDialog.setMessage("Cancel...");
        if ((this.activity.uploadTask != null) && (!this.activity.uploadTask.isCancelled())) {
            this.activity.uploadTask.cancel(true);
        }
        this.activity.isUploading = false;
        paramDialogInterface.dismiss();
    }
}
