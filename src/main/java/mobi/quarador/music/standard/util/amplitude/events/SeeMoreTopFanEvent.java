/*
 * Logs the See_More_Top_Fan analytics event with the recorded Count, then resets Count to "0".
 * getBoostOthers lazily creates the shared instance, and each getRecipientId call sends at most
 * one event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SeeMoreTopFanEvent extends AmplitudeHelper {
    private static SeeMoreTopFanEvent instance = null;
    private final String eventName = "See_More_Top_Fan";
    EventPayload eventData;

    public SeeMoreTopFanEvent() {
        super();
        eventData = new EventPayload(this);
    }

    public static SeeMoreTopFanEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SeeMoreTopFanEvent.class) {
                if (instance == null) {
                    instance = new SeeMoreTopFanEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = eventName;
            eventData.key = "Count";
            // "Count" is both the lookup key and the sent property name.
            eventData.value = getValueOrZero(eventData.key);
            // A Count of "3" sends {Count: 3}; a zero count logs and resets nothing. A non-integer
            // count throws NumberFormatException into the catch before any reset.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // Reset only after a successful logEvent call.
                SysApplication.stringParams.put(eventData.key, "0");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
