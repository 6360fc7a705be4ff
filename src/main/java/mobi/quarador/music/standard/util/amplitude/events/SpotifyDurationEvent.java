/*
 * Reports a "Spotify_Duration" event that holds either a foreground or a background count, read
 * from SD_Foreground and SD_Background, then resets the counter that was sent to "0".
 * getRecipientId records which side it used in the durationType field and reads that field back to
 * choose which key to reset. Foreground takes priority, so at most one side is sent per call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SpotifyDurationEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SpotifyDurationEvent instance = null;
    public static SpotifyDurationEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SpotifyDurationEvent.class)
            {
                if(instance == null)
                {
                    instance = new SpotifyDurationEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Set on every call to "F", "B" or "Unpredictable". It carries the branch choice from building
     * the properties through to resetting the counter.
     */
    private String durationType;

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Spotify_Duration";

            // substring(3) drops the "SD_" prefix, giving the property names "Foreground" and
            // "Background".
            String foregroundKey = "SD_Foreground".substring(3);
            String backgroundKey = "SD_Background".substring(3);
            String foreground = getValueOrZero("SD_Foreground");
            String background = getValueOrZero("SD_Background");

            // When both counters are non-zero, only foreground is sent and reset; the background
            // value stays stored for a later call.
            if (isNotZero(foreground)) {
                // A non-integer value such as "1.5" throws NumberFormatException, which is caught
                // and logged below, so no event goes out.
                int numberOfpage = Integer.parseInt(foreground);
                eventHelper.properties.put(foregroundKey, numberOfpage);
                durationType = "F";
            } else if (isNotZero(background)) {
                int numberOfpage = Integer.parseInt(background);
                eventHelper.properties.put(backgroundKey, numberOfpage);
                durationType = "B";
            } else {
                durationType = "Unpredictable";
            }

            // When both counters are zero, nothing is logged and nothing is reset.
            if (!"Unpredictable".equals(durationType)) {
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                if ("F".equals(durationType))
                    SysApplication.stringParams.put("SD_Foreground", "0");
                else if ("B".equals(durationType))
                    SysApplication.stringParams.put("SD_Background", "0");
                else {
                    SysApplication.stringParams.put("SD_Foreground", "0");
                    SysApplication.stringParams.put("SD_Background", "0");
                }
            }
        } catch (Exception e) {
            Log.e("Spotify_Duration", "send = " + e);
        }
    }
}
