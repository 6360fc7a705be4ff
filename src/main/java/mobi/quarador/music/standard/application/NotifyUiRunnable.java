/*
 * Refreshes list-based UI after data changes: the notzz adapter, the action fragment at
 * MainActivity.positionArticonFragment among the main tabs, and the header layout, each skipped
 * when absent.
 */
package mobi.quarador.music.standard.application;

import android.support.v4.app.Fragment;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

final class NotifyUiRunnable implements Runnable {
  final SysApplication application;

  NotifyUiRunnable(SysApplication application) {
    this.application = application;
  }

  @Override public final void run() {
    if (NotzzFragment.notzzAdapter != null) NotzzFragment.notzzAdapter.notifyDataSetChanged();

    if (MainTabs.fragments != null) {
      // Only an ActionFragment at that position is refreshed; any other fragment there is left
      // alone.
      Fragment articonFragment = MainTabs.fragments.get(MainActivity.positionArticonFragment);
      if (articonFragment != null && articonFragment instanceof ActionFragment)
      {
        ( (ActionFragment) articonFragment ).refreshAdapter();
      }
    }

    if (MainActivity.getHeaderLayout() != null) MainActivity.getHeaderLayout().refresh();
  }
}
