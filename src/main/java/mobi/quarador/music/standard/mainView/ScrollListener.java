/*
 * Watches the feed list's scrolling. A fling records feed interaction with Amplitude and the event
 * queue. A change in the visible range schedules delayed impression reports through
 * AdapterRefreshRunnable. Reaching the end requests the next history page, using the last loaded
 * bean's id as the cursor. The base EndlessScrollListener decides when onVisibleRangeChanged and
 * onReachEnd are called.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.event2.ActionType;
import mobi.quarador.music.standard.event2.EventQueue;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;

final class ScrollListener extends EndlessScrollListener {
    final NotzzFeedFragment fragment;

    ScrollListener(NotzzFeedFragment feedFragment) {
        fragment = feedFragment;
    }

    @Override
    @SuppressLint({ "ApplySharedPref"})
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        switch (i) {
            // State 2 is RecyclerView.SCROLL_STATE_SETTLING, entered after a fling; the idle and
            // dragging states are ignored.
            case 2:
                NotzzFragment.hasOpenedFeed = true;
                SysApplication.getInstance().setFirstFeedScroll(false);
                AmplitudeUtils.calcData("fhsTimes");
                EventQueue.instance.logEvent(ActionType.TYPE_FEED_UP_DOWN);
                return;

            default:
                return;
        }
    }

    @Override
    public final void onVisibleRangeChanged(int startPosition, int endPosition, int firstCompletePosition, int lastCompletePosition) {
        // If any item is fully visible, each fully visible position is reported; e.g. positions 3
        // to 5 give three reports. Otherwise one partly visible item is chosen below.
        if (firstCompletePosition >= 0) {
            while (firstCompletePosition <= lastCompletePosition) {
                notifyAdapterDelayed(firstCompletePosition);
                firstCompletePosition += 1;
            }
            return;
        }
        if (startPosition == endPosition) {
            notifyAdapterDelayed(startPosition);
            return;
        }
        // With two partly visible items, the end item is reported when its top is at or above
        // mid-screen, and the start item otherwise; e.g. on a 1920-pixel screen, a top at y=1200
        // is past 960, so the start item is reported.
        int halfScreen = SysApplication.getInstance().screenHeight / 2;
        int[] location = new int[2];
        this.fragment.layoutManager.findViewByPosition(endPosition).getLocationInWindow(location);
        if (location[1] > halfScreen) {
            notifyAdapterDelayed(startPosition);
        } else {
            notifyAdapterDelayed(endPosition);
        }
    }

    private void notifyAdapterDelayed(int i) {
        // Each report runs 1500 ms later on the fragment's handler, whether or not the item is
        // still on screen then.
        this.fragment.handler.postDelayed(new AdapterRefreshRunnable(this,i), 1500L);
    }

    @Override
    public final void onReachEnd() {
        super.onReachEnd();
        // The last bean's id is the cursor, so history is requested only when the list is
        // non-empty, no load is running and history is not exhausted; loadHistory checks the flags
        // again.
        if (!fragment.isLoadingFeed) {
            if (!fragment.isLoadingHistory) {
                if (!fragment.hasNoMoreHistory && NotzzFragment.notzzBeans.size() > 0)
                    fragment.loadHistory(((NotzzBean) NotzzFragment.notzzBeans.get(NotzzFragment.notzzBeans.size() - 1)).notzzId);
            }
        }
    }
}
