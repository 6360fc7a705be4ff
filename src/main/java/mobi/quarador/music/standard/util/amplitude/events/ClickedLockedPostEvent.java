/*
 * Sends a one-shot "ClickedLockedPost" event through Amplitude when the shared parameter
 * CLICKED_LOCKED_POST holds "1", then clears that parameter so the event fires once each time the
 * flag is set. A lazily created singleton owns one EventPayload that is refilled on every call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ClickedLockedPostEvent extends AmplitudeHelper {
    private static ClickedLockedPostEvent instance;

    private EventPayload eventData = new EventPayload(this);

    /**
     * Creates the instance on the first call under a class lock; later calls return the same
     * object.
     */
    public static ClickedLockedPostEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ClickedLockedPostEvent.class) {
                if (instance == null) {
                    instance = new ClickedLockedPostEvent();
                }
            }
        }

        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "ClickedLockedPost";
            eventData.key = "Times";
            eventData.value = getValueOrEmpty("CLICKED_LOCKED_POST");
            // Any other value, including "" for a missing key, sends nothing and leaves the
            // parameter as it is.
            if (isNotEmpty(eventData.value) && "1".equals(eventData.value)) {
                eventData.properties.put(eventData.key, eventData.value);
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("CLICKED_LOCKED_POST", "");
                return;
            } else {
                new StringBuilder("needs.value = ").append(eventData.value);
                return;
            }
        } catch (Exception e) {
            Log.e("ClickedLockedPost", "send = " + e);
        }

    }
}
