/*
 * Sends InAppTime_Foreground with the stored foreground time as an integer ForegroundTime
 * property, then resets IN_APP_FOREGROUND to "0" so the same time is not sent twice. It shares one
 * lazily created instance, whose payload properties are replaced on every getRecipientId call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the in-app time spent in foreground
 */

public class InAppForegroundTracker extends AmplitudeHelper {

    private static InAppForegroundTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static InAppForegroundTracker getBoostOthers() {
        if (instance == null) {
            synchronized (InAppForegroundTracker.class) {
                if (instance == null) {
                    instance = new InAppForegroundTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "InAppTime_Foreground";
            payload.key = "ForegroundTime";
            payload.value = getValueOrZero("IN_APP_FOREGROUND");
            // With a zero value the method does nothing at all, so a later call with a non-zero
            // value still sends.
            if (isNotZero(payload.value)) {
                // Example: a stored "120" becomes ForegroundTime = 120. A value that is not a
                // whole number makes parseInt throw NumberFormatException, which the catch below
                // does not cover.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // The counter is reset only after logEvent returns, so an exception thrown while
                // logging leaves the value in place.
                SysApplication.stringParams.put("IN_APP_FOREGROUND","0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("InAppTime_Foreground","send = "+e);
        }
    }

}
