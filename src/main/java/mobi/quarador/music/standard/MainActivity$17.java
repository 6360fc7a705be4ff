package mobi.quarador.music.standard;

import mobi.quarador.music.standard.mainView.PageSwitchCallback;

final class MainActivity$17 implements PageSwitchCallback {
    final MainActivity activity;

    MainActivity$17(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageSwitch() {
        // Acts as a toggle: it hides a visible drawer, or else prepares the drawer and then shows
        // it.
        if (this.activity.drawerHolder.drawerView.isShown()) {
            this.activity.drawerHolder.drawerController.hide();
            return;
        }
        this.activity.drawerHolder.prepareDrawer();
        this.activity.drawerHolder.drawerController.show(this.activity.drawerHolder.drawerView);
    }
}
