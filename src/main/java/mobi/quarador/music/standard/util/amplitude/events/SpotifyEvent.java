/*
 * Sends the "Spotify" event carrying either the Spotify_Premium or the Spotify_Preview value from
 * SysApplication.stringParams. Unlike the other events here, the single instance is created
 * eagerly and the constructor is private. The premium value takes precedence. Both entries are
 * blanked on every call that gets past building the properties, whether or not anything was sent.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpotifyEvent extends AmplitudeHelper {
    private static SpotifyEvent instance = new SpotifyEvent();
    private EventPayload payload = new EventPayload(this);

    private SpotifyEvent() {
    }

    public static SpotifyEvent getBoostOthers() {
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Spotify";
            String premium = getValueOrEmpty("Spotify_Premium");
            String preview = getValueOrEmpty("Spotify_Preview");
            // A non-empty premium value hides any preview value, which is then cleared without
            // being sent. With both values empty, no event is logged.
            if (!TextUtils.isEmpty(premium)) {
                payload.properties.put("Spotify_Premium", premium);
                logEvent(payload.name, payload.properties);
            } else if (!TextUtils.isEmpty(preview)) {
                payload.properties.put("Spotify_Preview", preview);
                logEvent(payload.name, payload.properties);
            }
            new StringBuilder("needs.eventProperties = ").append(payload.properties);
            SysApplication.stringParams.put("Spotify_Preview", "");
            SysApplication.stringParams.put("Spotify_Premium", "");
        } catch (JSONException | NullPointerException e) {
            Log.e("Spotify", "send = " + e);
        }
    }
}
