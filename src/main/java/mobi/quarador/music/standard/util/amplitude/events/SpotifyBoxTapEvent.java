/*
 * Reports which choice was picked on the box as a "SpotifyBoxTap" event with an "option" property,
 * read from the stored SPOTIFY_OPTION value. getBoostOthers returns one shared instance, and
 * getRecipientId builds the event, sends it and then clears the value.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SpotifyBoxTapEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SpotifyBoxTapEvent instance = null;
    /**
     * Uses the same double-checked lazy creation as the other event classes, so every caller
     * shares one payload.
     */
    public static SpotifyBoxTapEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SpotifyBoxTapEvent.class)
            {
                if(instance == null)
                {
                    instance = new SpotifyBoxTapEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "SpotifyBoxTap";
            eventHelper.key = "option";
            eventHelper.value = getValueOrEmpty("SPOTIFY_OPTION");
            // Only the four exact strings below pass. Matching is case-sensitive, so "Later" or an
            // empty value sends nothing and leaves SPOTIFY_OPTION untouched.
            if (isNotEmpty(eventHelper.value) && ("singin".equals(eventHelper.value) || "drop".equals(eventHelper.value)
                || "later".equals(eventHelper.value) || "back".equals(eventHelper.value))) {
                eventHelper.properties.put(eventHelper.key, eventHelper.value);
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                // The value is cleared only after logEvent, so a stored option is used up only
                // once it has been sent.
                SysApplication.stringParams.put("SPOTIFY_OPTION", "");
            } else {
                new StringBuilder("needs.value = ").append(eventHelper.value);
            }
        } catch (Exception e) {
            Log.e("SpotifyBoxTap", "send = " + e);
        }
    }
}
