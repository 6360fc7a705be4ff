/*
 * Reports an "AddedStreamingSongs" event carrying the count stored under "AddSongs", then sets
 * that count back to "0". Each getRecipientId call refills the lazily created singleton's
 * EventPayload: first the key and name, then the looked-up value. Only a nonzero value is
 * converted to a number and passed to logEvent.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class AddedStreamingSongsEvent extends AmplitudeHelper {
    private static AddedStreamingSongsEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the instance on first use under the class lock. The second null check inside the
     * lock stops a caller that waited for the lock from constructing a second instance.
     */
    public static AddedStreamingSongsEvent getBoostOthers() {
        if (instance == null) {
            synchronized (AddedStreamingSongsEvent.class) {
                if (instance == null) {
                    instance = new AddedStreamingSongsEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.key = "AddSongs";
            this.payload.name = "AddedStreamingSongs";
            this.payload.value = getValueOrZero(this.payload.key);
            if (isNotZero(this.payload.value)) {
                // The count is sent as a JSON number, so a stored "3" becomes {"AddSongs":3}.
                this.payload.properties.put(this.payload.key, Integer.parseInt(this.payload.value));
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Resetting to "0" stops the same count from being reported again on the next
                // call.
                SysApplication.stringParams.put("AddSongs", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("AddedStreamingSongs", "send = " + e);
        }
    }
}
