/*
 * Runnable that dismisses the owner's progress dialog and refreshes the UI, without first checking
 * whether the dialog is still showing.
 */
package mobi.quarador.music.standard.mainView.footer;

final class TimeoutRunnable implements Runnable {
    final MainTabs owner;

    TimeoutRunnable(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void run() {
        String tag = MainTabs.logTag;
        owner.progressDialog.dismiss();
        owner.refreshUi();
    }
}
