/*
 * Switches the main screen into one layout state: it expands the app bar, gives the header a
 * minimum height, switches fragments and sets drawerWasOpen. It then shows the footer and ads for
 * deep-link, shared or LocalYoutube pages before notifying playlist listeners.
 */
package mobi.quarador.music.standard;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.PlaylistManager;
import mobi.quarador.music.standard.mainView.OnPageEventListener;
import mobi.quarador.music.standard.mainView.footer.MainTabs;

final class MainActivity$22 implements OnPageEventListener {
    final MainActivity activity;

    MainActivity$22(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageEvent() {
        ((AppBarLayout) this.activity.findViewById(R.id.appBarLayout)).setExpanded(true);
        // The minimum height is 9% of screen height, so a 2000-pixel screen gives (int) 180.0 =
        // 180.
        MainActivity.headerLayout.setMinimumHeight((int) (0.09d * HomeDrawerActivity.screenHeight));
        this.activity.switchFragment(true);
        this.activity.drawerWasOpen = true;
        if (this.activity.deepLinkData != null || this.activity.sharedFlag || "LocalYoutube".equals(MainTabs.pageType)) {
            View findViewById = this.activity.findViewById(R.id.footer_layout);
            // Visibility is only changed when the footer is not already shown, so an already
            // visible footer is left alone.
            if (!findViewById.isShown()) {
                findViewById.setVisibility(View.VISIBLE);
                MainActivity.adsLayout.setVisibility(View.VISIBLE);
            }
        }
        PlaylistManager.instance.notifyPlaylistUpdate();
    }
}
