/*
 * Reports an "Ad_Impression" event with a stored pid and blanks that stored entry afterwards, so
 * each pid goes out once. getRecipientId refills the shared EventPayload with the name, the key
 * "pid", the value and a new JSONObject, and calls logEvent only when the value is non-empty.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdImpressionEvent extends AmplitudeHelper {
    /**
     * Built eagerly at class load, and the private constructor means every caller shares this
     * object through getBoostOthers.
     */
    private static AdImpressionEvent instance = new AdImpressionEvent();
    private final String eventName = "Ad_Impression";
    private EventPayload payload = new EventPayload(this);

    private AdImpressionEvent() {
    }

    public static AdImpressionEvent getBoostOthers() {
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = this.eventName;
            this.payload.key = "pid";
            // The lookup key "Ad_Impression" is the same string as the event name, while the value
            // is sent under "pid".
            this.payload.value = getValueOrEmpty("Ad_Impression");
            if (isNotEmpty(this.payload.value)) {
                this.payload.properties.put(this.payload.key, this.payload.value);
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // Blanking the entry means later calls send nothing until another pid is stored.
                SysApplication.stringParams.put("Ad_Impression", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Ad_Impression", "send = " + e);
        }
    }
}
