/*
 * Builds and shows the upload-failure alert, and is meant to be run as a posted Runnable. The
 * title and the OK label come from string resources, and the dialog is shown only while the
 * activity is not finishing.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;

import quarador.android.a090manika.R;

final class FailureDialogRunnable implements Runnable {
    FailureDialogRunnable(NotzzUploadActivity paramNotzzUploadActivity, String paramString) {
        this.activity = paramNotzzUploadActivity;
        this.message = paramString;
    }

    final NotzzUploadActivity activity;
    final String message;

    @Override
    public final void run() {
        String str;
        AlertDialog.Builder localBuilder;
        if (this.message == null) {
            str = "";
        } else {
            // The detail is appended after a space. For example, the message "timeout" gives the
            // upload_failed text followed by " timeout", while null adds nothing.
            str = " " + this.message;
        }
        str = this.activity.getString(R.string.upload_failed) + str;
        localBuilder = new AlertDialog.Builder(this.activity);
        localBuilder.setTitle(this.activity.getResources().getText(R.string.upload_failed_title));
        localBuilder.setMessage(str);
        localBuilder.setNeutralButton(this.activity.getString(R.string.ok), new FailureDialogOkListener(this));
        if (!this.activity.isFinishing()) {
            localBuilder.create().show();
        }
    }
}
