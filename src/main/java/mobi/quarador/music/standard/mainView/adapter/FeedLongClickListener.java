/*
 * Long-press handler for a feed row that shows a delete confirmation dialog. The
 * DeleteConfirmListener it passes reads this listener's adapter and feed when the user confirms.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.ConfirmDialogs;

final class FeedLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View v) {
        NotzzBean feed = this.feed;
        // Feeds with a notzzId of zero or below get no dialog; the event is still consumed by
        // returning true.
        if (feed.notzzId <= 0) {
            (new StringBuilder("deleteNotzzPost: feedId = ")).append(feed.notzzId);
            return true;
        } else {
            ConfirmDialogs.showAlert(outer.context, outer.context.getString(R.string.feed_delete_confirm), outer.context.getString(R.string.feed_delete_button), new DeleteConfirmListener(this));
            return true;
        }
    }

    final NotzzListAdapter outer;
    /**
     * Package-private so DeleteConfirmListener can read the feed to delete.
     */
    NotzzBean feed;

    FeedLongClickListener(NotzzListAdapter adapter, NotzzBean item) {
        outer = adapter;
        feed = item;
    }
}
