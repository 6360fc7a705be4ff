/*
 * Click handler that passes every press of the engage button straight to the owning tabs'
 * requestFeedEngagement, using nothing from the clicked view.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.view.View;

final class EngageFabClickListener implements View.OnClickListener {
    final MainTabs owner;

    EngageFabClickListener(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void onClick(View view) {
        String tag = MainTabs.logTag;
        owner.requestFeedEngagement();
    }
}
