/*
 * Holds one eagerly created, process-wide instance exposing a public entries map keyed by long,
 * created with an initial capacity of 40. Its getRecipientId does nothing.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.LongSparseArray;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;

public final class EventCache extends AmplitudeHelper {
    private static EventCache instance = new EventCache();

    public LongSparseArray entries = new LongSparseArray<>(40);

    @Override
    public final void getRecipientId() {
    }

    public static EventCache getBoostOthers() {
        return instance;
    }

    private EventCache() {
        super();
    }
}
