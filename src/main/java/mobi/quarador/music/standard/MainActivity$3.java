package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$3 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        SysApplication.incrementKeyCount("R03");
        AmplitudeUtils.calcData("MenuButton_withoutN");
        AmplitudeUtils.resetMainEvents();
        if (this.activity.drawerHolder.drawerView.isShown()) {
            this.activity.drawerHolder.drawerController.hide();
            return;
        }
        this.activity.drawerHolder.prepareDrawer();
        this.activity.drawerHolder.drawerController.show(this.activity.drawerHolder.drawerView);
    }
}
