/*
 * Reports an impression for one feed position to the shared list adapter, and is posted by
 * ScrollListener through the fragment's handler to run 1.5 seconds after a visible-range change.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;

final class AdapterRefreshRunnable implements Runnable {
    final ScrollListener outerScrollListener;
    final int position;
    AdapterRefreshRunnable (ScrollListener listener,final int position) {
        this.outerScrollListener = listener;
        this.position = position;
    }


    @Override
    public final void run() {

        // The static list view and its adapter type are checked when this runs, not when it is
        // posted, because the delay lets them change; if either is missing, nothing is reported.
        if (NotzzFragment.notzzRecyclerView != null) {
            RecyclerView.Adapter adapter = NotzzFragment.notzzRecyclerView.getAdapter();
            if (adapter instanceof NotzzListAdapter) {
                ((NotzzListAdapter) adapter).reportImpression(position);
            }
        }
    }
}
