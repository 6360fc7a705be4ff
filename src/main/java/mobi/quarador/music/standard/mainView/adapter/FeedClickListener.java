/*
 * On click, passes this row's feed to the static NotzzListAdapter.deleteNotzz and then calls
 * resetAds(true) on the same adapter.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.NotzzBean;

final class FeedClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        NotzzListAdapter.deleteNotzz(feed);
        outer.resetAds(true);
    }

    final NotzzListAdapter outer;
    private NotzzBean feed;

    FeedClickListener(NotzzListAdapter adapter, NotzzBean item) {
        outer = adapter;
        feed = item;
    }
}
