/*
 * Runs when the user confirms deleting a feed. It starts a DeleteNotificationTask for the feed's
 * notzzId and drops the feed from the adapter's lists. It then animates the row's removal and, if
 * the adapter has a handler, posts a ScrollByOneRunnable.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.util.ConfirmCallback;

final class DeleteConfirmListener implements ConfirmCallback {

    @Override
    public final void onConfirm() {
        NotzzListAdapter adapter = outer.outer;
        NotzzBean item = outer.feed;
        (new DeleteNotificationTask(adapter, item.notzzId)).execute();
        // The position is read before the removal below, because indexOf returns -1 once the item
        // is gone and notifyItemRemoved would then get the wrong row.
        int position = adapter.items.indexOf(item);
        if (item instanceof NotzzBean) {
            adapter.notzzList.remove(item);
        }
        adapter.items.remove(item);
        adapter.notifyItemRemoved(position);
        if (adapter.handler != null) {
            // The delay is 1500 ms, so the scroll runs after notifyItemRemoved has been issued.
            adapter.handler.postDelayed(new ScrollByOneRunnable(adapter), 1500L);
            return;
        } else {
            return;
        }
    }

    /**
     * This is the long-click listener that opened the dialog; through it the adapter (outer.outer)
     * and the feed to delete (outer.feed) are reached.
     */
    final FeedLongClickListener outer;

    DeleteConfirmListener(FeedLongClickListener listener) {
        outer = listener;
    }
}
