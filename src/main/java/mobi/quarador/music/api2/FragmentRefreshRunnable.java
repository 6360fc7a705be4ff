/*
 * Posted to the main thread by ServerApi.markActionRead. It finds the first ActionFragment among
 * MainTabs.fragments and calls markItemRead on it, then stops searching.
 */
package mobi.quarador.music.api2;

import android.support.v4.app.Fragment;

import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

final class FragmentRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        for (Fragment fragment : MainTabs.fragments) {
            if (fragment instanceof ActionFragment) {
                ((ActionFragment) fragment).markItemRead();
                break;
            }
        }
    }
}
