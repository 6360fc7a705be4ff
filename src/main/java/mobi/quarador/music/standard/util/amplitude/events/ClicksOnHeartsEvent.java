/*
 * Reports the heart-logo click count as a "ClicksOnHearts" event with one integer property,
 * ClicksOnHeartLogo, then resets the stored count to "0". A missing key reads as "0" and sends
 * nothing, and the singleton reuses one EventPayload across calls.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClicksOnHeartsEvent extends AmplitudeHelper {
    private static ClicksOnHeartsEvent instance;

    private EventPayload eventData = new EventPayload(this);

    public static ClicksOnHeartsEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SwipeRightLeftEvent.class) {
                if (instance == null) {
                    instance = new ClicksOnHeartsEvent();
                }
            }
        }

        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "ClicksOnHearts";
            eventData.key = "ClicksOnHeartLogo";
            eventData.value = getValueOrZero(eventData.key);
            // Example: a stored "5" sends {"ClicksOnHeartLogo":5} and the count becomes "0", so a
            // second call returns without logging.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // The reset comes after logEvent, so the count is cleared only once an event has
                // been handed to Amplitude.
                SysApplication.stringParams.put("ClicksOnHeartLogo", "0");
            } else {
                return;
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksOnHearts", "send = " + e);
        }

    }
}
