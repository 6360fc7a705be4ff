/*
 * Handles pull-to-refresh on the feed: it bumps an Amplitude counter and the ad refresh count,
 * runs the frequency date check, then forces a full feed reload.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v4.widget.SwipeRefreshLayout;

import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.ads.AdConfigUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NotzzFeedFragment fragment;

    RefreshListener(NotzzFeedFragment feedFragment) {
        fragment = feedFragment;
    }

    @Override
    public final void onRefresh() {
        AmplitudeUtils.calcData("fhrTimes");
        FrequencyUtil.getInstance().checkDate2();
        AdConfigUtil.refreshCount++;
        // Forcing the reload skips loadFeed's non-empty list check; FeedLoadTask.onPostExecute
        // stops the spinner.
        this.fragment.loadFeed(true);
    }
}
