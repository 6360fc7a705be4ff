package mobi.quarador.music.standard.util.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that ignores every broadcast it gets.
 */
public final class PlaceholderReceiver extends BroadcastReceiver {
    /**
     * Declared final with an empty body, so every intent delivered here is dropped and no subclass
     * can change that.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
