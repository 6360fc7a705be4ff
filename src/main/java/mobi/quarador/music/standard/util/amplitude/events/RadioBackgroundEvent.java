/*
 * Sends "Radio_background" with the background radio listening duration stored under
 * "rbRadio_Duration". getBoostOthers lazily creates one shared instance. getRecipientId sends only
 * a non-zero duration, then resets the stored value to "0" so the same time is not reported twice.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioBackgroundEvent extends AmplitudeHelper {
    private static RadioBackgroundEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    public static RadioBackgroundEvent getBoostOthers() {
        if (instance == null) {
            synchronized (RadioBackgroundEvent.class) {
                if (instance == null) {
                    instance = new RadioBackgroundEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();

            payload.name = "Radio_background";
            payload.key = "rbRadio_Duration";
            // Dropping the two-character "rb" prefix gives the property name "Radio_Duration".
            payload.key = payload.key.substring(2); //去除前序
            payload.value = getValueOrZero("rbRadio_Duration");

            if (isNotZero(payload.value)) {
                // Example: a stored "120" is sent as Radio_Duration 120. A non-numeric duration
                // throws NumberFormatException, which the catch below does not cover, so it
                // reaches the caller.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                SysApplication.stringParams.put("rbRadio_Duration", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Radio_background", "send = " + e);
        }
    }
}
