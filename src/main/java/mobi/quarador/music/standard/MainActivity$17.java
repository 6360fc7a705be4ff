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
        if (this.activity.drawerHelper.navigationView.isShown()) {
            this.activity.drawerHelper.drawerLayout.closeDrawers();
            return;
        }
        this.activity.drawerHelper.updateLoginItem();
        this.activity.drawerHelper.drawerLayout.openDrawer(this.activity.drawerHelper.navigationView);
    }
}
