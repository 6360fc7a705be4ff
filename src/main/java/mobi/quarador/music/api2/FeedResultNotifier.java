/*
 * Hands the parsed superstar map to the owner's callback through onLoaded, on the main thread; it
 * is only posted when that callback is non-null.
 */
package mobi.quarador.music.api2;

import android.util.LongSparseArray;

final class FeedResultNotifier implements Runnable {
    final FeedResponseCallback owner;
    final LongSparseArray result;

    FeedResultNotifier(FeedResponseCallback owner, LongSparseArray result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onLoaded(result);
    }
}
