/*
 * Reverses the other layout state: it clears the header minimum height, switches fragments back
 * and clears drawerWasOpen. It hides the footer and ads for deep-link, shared or LocalYoutube
 * pages, then notifies playlist listeners and resets added-song analytics.
 */
package mobi.quarador.music.standard;

import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.PlaylistManager;
import mobi.quarador.music.standard.mainView.OnPageChangeListener;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class MainActivity$23 implements OnPageChangeListener {
    final MainActivity activity;

    MainActivity$23(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageChange() {
        MainActivity.headerLayout.setMinimumHeight(0);
        this.activity.switchFragment(false);
        this.activity.drawerWasOpen = false;
        View findViewById = this.activity.findViewById(R.id.footer_layout);
        // Hiding happens only while the footer is shown on screen, but the invalidate below
        // requests a redraw either way.
        if ((this.activity.deepLinkData != null || this.activity.sharedFlag || "LocalYoutube".equals(MainTabs.pageType)) && findViewById.isShown()) {
            findViewById.setVisibility(View.GONE);
            MainActivity.adsLayout.setVisibility(View.GONE);
        }
        findViewById.invalidate();
        PlaylistManager.instance.notifyPlaylistUpdate();
        AmplitudeUtils.resetAddedStreamingSongs();
    }
}
