/*
 * Sends an "Ad_Click" analytics event carrying a stored ad pid, then clears that stored pid so
 * each pid is reported once. The single instance reuses one EventPayload. Each getRecipientId call
 * fills in its name, key and value and a fresh properties object, and passes them to logEvent only
 * when a pid is present.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickEvent extends AmplitudeHelper {
    /**
     * Created eagerly when the class loads, and the private constructor makes getBoostOthers the
     * way to reach it.
     */
    private static AdClickEvent instance = new AdClickEvent();
    private final String eventName = "Ad_Click";
    private EventPayload payload = new EventPayload(this);

    private AdClickEvent() {
    }

    public static AdClickEvent getBoostOthers() {
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = this.eventName;
            this.payload.key = "pid";
            // The lookup key "Ad_Click_pid" differs from the "pid" property name that the value is
            // sent under.
            this.payload.value = getValueOrEmpty("Ad_Click_pid");
            if (isNotEmpty(this.payload.value)) {
                this.payload.properties.put(this.payload.key, this.payload.value);
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                // A blank entry makes later calls send nothing until a new pid is stored.
                SysApplication.stringParams.put("Ad_Click_pid", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Ad_Click", "send = " + e);
        }
    }
}
