/*
 * Positive-button handler of the engagement dialog. It dismisses the dialog, then opens the Notzz
 * upload screen through MainActivity's permission step, reaching the activity through the
 * RefreshRunnable that built the dialog.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;

final class PostNowClickListener implements DialogInterface.OnClickListener {
    final RefreshRunnable parent;

    PostNowClickListener(RefreshRunnable refreshRunnable) {
        parent = refreshRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the upload starts. The cast that follows requires the
        // owner's activity to be a MainActivity, or it throws ClassCastException.
        dialog.dismiss();
        String tag = MainTabs.logTag;
        ((MainActivity) parent.owner.activity).startIntentAfterPermission(new Intent(parent.owner.activity, NotzzUploadActivity.class));
    }
}
