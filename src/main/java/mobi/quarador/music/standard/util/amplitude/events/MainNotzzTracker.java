/*
 * Sends the Main_Notzz event with a single Main_Notzz_Status property each time getRecipientId
 * runs. It reads and resets no stored value, so every call logs one event. The sole instance is
 * made lazily by getBoostOthers, and its payload is refilled on each call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the Main_Notzz event
 */

public class MainNotzzTracker extends AmplitudeHelper {

    private static MainNotzzTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Returns the one shared tracker, building it under the class lock only when none exists yet.
     */
    public static MainNotzzTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MainNotzzTracker.class) {
                if (instance == null) {
                    instance = new MainNotzzTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the event with its status set to "true"
     */
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Main_Notzz";
            payload.key = "Main_Notzz_Status";
            payload.value = "true";
            // The value is put as the string "true", not a boolean, so the property is sent as
            // text.
            payload.properties.put(payload.key, payload.value);
            logEvent(payload.name,payload.properties);
            new StringBuilder("needs.eventProperties = ").append(payload.properties);
        } catch (JSONException | NullPointerException e) {
            Log.e("Main_Notzz","send = "+e);
        }
    }

}
