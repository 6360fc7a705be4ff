/*
 * Refreshes main-screen UI when run: if the main activity exists, its floating button image is
 * reset, and it is shown as active only when both flag and SysApplication.fabActive are true; then
 * the header layout is refreshed if present.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.standard.MainActivity;

final class ActivityRefreshRunnable implements Runnable {
  final SysApplication application;
  final boolean flag;

  ActivityRefreshRunnable(SysApplication application, boolean flag) {
    this.application = application;
    this.flag = flag;
  }

  @Override public final void run() {
    MainActivity mainActivity = MainActivity.getInstance();
    if (mainActivity != null) {
      mainActivity.resetFabImage2((flag && SysApplication.fabActive));
    }

    if (MainActivity.getHeaderLayout() != null) MainActivity.getHeaderLayout().refresh();
  }
}
