/*
 * Sends a "Play_music_on_start" event on every call, carrying a single status property. The status
 * is the stored "apm_Status" value when that is non-empty. Otherwise it is
 * SysApplication.switchPlayOnStart mapped to "ON" or "OFF".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayMusicOnStartEvent extends AmplitudeHelper {
    private static PlayMusicOnStartEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the instance on first call under the class lock, re-checking inside so that it is
     * built once.
     */
    public static PlayMusicOnStartEvent getBoostOthers() {
        if (instance == null) {
            synchronized (PlayMusicOnStartEvent.class) {
                if (instance == null) {
                    instance = new PlayMusicOnStartEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "Play_music_on_start";
            // This switch-derived value is a fallback, computed even when the stored value ends up
            // being used.
            String status = SysApplication.switchPlayOnStart ? "ON" : "OFF";
            // A stored "OFF" is sent as {"Status":"OFF"} whatever the switch says.
            this.payload.value = isNotEmpty(getValueOrEmpty("apm_Status")) ? getValueOrEmpty("apm_Status") : status;
            // the property is sent under the key "Status"
            this.payload.properties.put("apm_Status".substring(4), this.payload.value);
            // No condition gates this call and apm_Status is never reset here, so a stored status
            // keeps overriding the switch on later calls.
            logEvent(this.payload.name, this.payload.properties);
            new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
        } catch (JSONException | NullPointerException e) {
            Log.e("Play_music_on_start", "send = " + e);
        }
    }
}
