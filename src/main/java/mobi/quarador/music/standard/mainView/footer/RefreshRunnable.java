/*
 * Runnable that shows the engagement prompt on the owner's activity, offering to post now or
 * close.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.app.AlertDialog;

import quarador.android.a090manika.R;

final class RefreshRunnable implements Runnable {
    final MainTabs owner;

    RefreshRunnable(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setMessage(R.string.engage_dialog_msg);
        // Both listeners get this runnable so they can reach the owner. Post now opens the upload
        // screen; close only dismisses the dialog.
        builder.setPositiveButton(R.string.engage_dialog_post_now, new PostNowClickListener(this));
        builder.setNegativeButton(R.string.engage_dialog_close, new CloseDialogClickListener(this));
        builder.create().show();
    }
}
