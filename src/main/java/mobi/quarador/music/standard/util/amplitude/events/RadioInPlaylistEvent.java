/*
 * Sends "Radio_In_Playlist" with the count stored under that same key, reported as the property
 * "Times". getRecipientId sends only a non-zero count and then resets it to "0". getBoostOthers
 * lazily creates the one shared instance.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class RadioInPlaylistEvent extends AmplitudeHelper {
    private static RadioInPlaylistEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    public static RadioInPlaylistEvent getBoostOthers() {
        if (instance == null) {
            synchronized (RadioInPlaylistEvent.class) {
                if (instance == null) {
                    instance = new RadioInPlaylistEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Radio_In_Playlist";
            // Unlike in the radio duration events, this property name is fixed rather than derived
            // from the stored key. Example: a stored "4" is sent as Times 4.
            payload.key = "Times";
            payload.value = getValueOrZero("Radio_In_Playlist");

            if (isNotZero(payload.value)) {
                payload.properties.put(payload.key, Integer.parseInt(payload.value));
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                SysApplication.stringParams.put("Radio_In_Playlist", "0");
            }
        } catch (Exception e) {
            // This catch covers every exception, including NumberFormatException from a
            // non-numeric count; in that case the count is left uncleared.
            Log.e("Radio_In_Playlist", "send = " + e);
        }
    }
}
