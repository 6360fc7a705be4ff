/*
 * Reports a "Broadcast" event with property Times set to 1 only when the value stored under
 * "BROADCAST" is exactly "1". Any other value, including empty, sends nothing. The stored value is
 * not reset, so every call while it stays "1" logs another event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class BroadcastEvent extends AmplitudeHelper {
    private static BroadcastEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    public static BroadcastEvent getBoostOthers() {
        if (instance == null) {
            synchronized (BroadcastEvent.class) {
                if (instance == null) {
                    instance = new BroadcastEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Broadcast";
            this.payload.key = "Times";
            this.payload.value = getValueOrEmpty("BROADCAST");
            // Passing the "1" comparison already means the value is non-empty, so parseInt always
            // sees "1" and produces {"Times":1}.
            if (isNotEmpty(this.payload.value) && "1".equals(this.payload.value)) {
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Returning here skips the trailing line, which runs only for values that were not
                // sent.
                return;
            }
            new StringBuilder("needs.value = ").append(String.valueOf(this.payload.value));
        } catch (Exception e) {
            Log.e("Broadcast", "send = " + e);
        }
    }
}
