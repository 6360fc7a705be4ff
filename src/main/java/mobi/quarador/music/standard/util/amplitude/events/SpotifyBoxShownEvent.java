/*
 * Sends one "SpotifyBoxShown" event that carries a numeric "source" taken from the stored
 * SPOTIFY_SOURCE value, then clears that value. Callers get the single shared instance through
 * getBoostOthers and send with getRecipientId. The EventPayload field holds the name, key and
 * properties across those steps.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SpotifyBoxShownEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SpotifyBoxShownEvent instance = null;
    /**
     * Creates the one instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static SpotifyBoxShownEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SpotifyBoxShownEvent.class)
            {
                if(instance == null)
                {
                    instance = new SpotifyBoxShownEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "SpotifyBoxShown";
            eventHelper.key = "source";
            // An empty or non-numeric value makes parseInt throw NumberFormatException. The catch
            // below logs it, so nothing is sent.
            int numberOfpage = Integer.parseInt(getValueOrEmpty("SPOTIFY_SOURCE"));
            // Only sources 0 to 3 are sent; any other number, such as 7, stays stored and is
            // ignored.
            if (0 == numberOfpage || 1 == numberOfpage || 2 == numberOfpage || 3 == numberOfpage) {
                eventHelper.properties.put(eventHelper.key, numberOfpage);
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                // Resetting to empty after logging means a second call sends nothing until a new
                // source is stored.
                SysApplication.stringParams.put("SPOTIFY_SOURCE", "");
            }
        } catch (Exception e) {
            Log.e("SpotifyBoxShown", "send = " + e);
        }
    }
}
