/*
 * Sends Main_Player with the stored main player duration as an integer property, and only when
 * that duration is non-zero. After sending, it resets MainPlayer_Duration to "0" so each duration
 * is counted once. One shared instance is created by getBoostOthers, and its payload is rebuilt
 * per call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the main player duration
 */

public class MainPlayerDurationTracker extends AmplitudeHelper {

    private static MainPlayerDurationTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static MainPlayerDurationTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MainPlayerDurationTracker.class) {
                if (instance == null) {
                    instance = new MainPlayerDurationTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Main_Player";
            payload.key = "MainPlayer_Duration";
            // payload.key also serves as the lookup key, so the stored value and the sent property
            // share the name MainPlayer_Duration.
            payload.value = getValueOrZero(payload.key);
            // A "0" duration skips both the send and the reset.
            if (isNotZero(payload.value)) {
                // Example: a stored "300" is sent as MainPlayer_Duration = 300. Non-numeric text
                // throws NumberFormatException from parseInt, which is outside the caught types.
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // The reset comes after logging, so a duration whose logging throws stays stored
                // for the next call.
                SysApplication.stringParams.put("MainPlayer_Duration","0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Main_Player","send = "+e);
        }
    }

}
