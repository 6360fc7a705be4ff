/*
 * Dialog button handler that asks the system for one permission, named by text, under request code
 * 101. The answer arrives in the activity's permission result callback, where that code identifies
 * this request.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    final NotzzUploadActivity activity;
    final int requestCode;
    final String text;

    RequestPermissionClickListener(NotzzUploadActivity paramActivity, String paramString) {
        this.activity = paramActivity;
        this.text = paramString;
        this.requestCode = 101;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ActivityCompat.requestPermissions(this.activity, new String[]{this.text}, this.requestCode);
    }
}
