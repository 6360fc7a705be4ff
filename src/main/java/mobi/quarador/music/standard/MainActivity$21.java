/*
 * On page load, counts an R01 key and records a Playlist_BottomRight analytics value. It then
 * clears the activity's image selection and simulates a click on the sliding drawer's static
 * handle view. Finally it resets content analytics events.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.OnPageLoadListener;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$21 implements OnPageLoadListener {
    final MainActivity activity;

    MainActivity$21(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageLoad() {
        SysApplication.incrementKeyCount("R01");
        AmplitudeUtils.calcData("Playlist_BottomRight");
        this.activity.setImageSelected(false);
        SlidingDrawLayout.handleView.performClick();
        AmplitudeUtils.resetContentEvents();
    }
}
