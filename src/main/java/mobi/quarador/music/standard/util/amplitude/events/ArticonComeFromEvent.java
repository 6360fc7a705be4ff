/*
 * Sends an "ArticonComeFrom" event with the channel stored under "ComeFromChannel" as a string
 * property of the same name, then blanks the stored channel. getRecipientId refreshes the single
 * shared EventPayload on every call. An empty channel means neither an event nor a reset.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonComeFromEvent extends AmplitudeHelper {
    private static ArticonComeFromEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Lazily builds the one instance, re-checking under the class lock so that concurrent first
     * callers do not each construct one.
     */
    public static ArticonComeFromEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ArticonComeFromEvent.class) {
                if (instance == null) {
                    instance = new ArticonComeFromEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            // A new JSONObject on each call keeps properties from an earlier send out of this one.
            this.payload.properties = new JSONObject();
            this.payload.name = "ArticonComeFrom";
            this.payload.key = "ComeFromChannel";
            this.payload.value = getValueOrEmpty(this.payload.key);
            if (isNotEmpty(this.payload.value)) {
                this.payload.properties.put(this.payload.key, this.payload.value);
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Clearing the channel means each stored channel is reported once.
                SysApplication.stringParams.put("ComeFromChannel", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonComeFrom", "send = " + e);
        }
    }
}
