/*
 * Sends "Play_Track_Spotify" with a play count for either foreground or background playback, plus
 * the track name and type. All values are read from SysApplication.stringParams under keys
 * prefixed "PTS_", and that prefix is stripped to build the property names. The foreground count
 * takes precedence, and either kind of send needs a non-empty name and type. After a send, the
 * reported counter is reset to "0"; the name and type are left in place.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PlayTrackSpotifyEvent extends AmplitudeHelper {
    private static PlayTrackSpotifyEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    public static PlayTrackSpotifyEvent getBoostOthers() {
        if (instance == null) {
            synchronized (PlayTrackSpotifyEvent.class) {
                if (instance == null) {
                    instance = new PlayTrackSpotifyEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Play_Track_Spotify";
            // Stripping the four-character "PTS_" prefix yields the property names "Foreground",
            // "Background", "Name" and "Type".
            String spotifyForeground = "PTS_Foreground".substring(4);
            String spotifyBackground = "PTS_Background".substring(4);
            String ptsForeground = getValueOrZero("PTS_Foreground"); //前景播放
            String ptsBackground = getValueOrZero("PTS_Background"); //後景播放
            String ptsName = "PTS_Name".substring(4);
            String ptsType = "PTS_Type".substring(4);
            String ptsNameValue = getValueOrEmpty("PTS_Name");
            String ptsTypeValue = getValueOrEmpty("PTS_Type");

            // Example: Foreground "3", Background "5", with name and type set, sends Foreground 3,
            // Name and Type. The background count of 5 stays stored for a later call.
            if (isNotZero(ptsForeground) && isNotEmpty(ptsNameValue) && isNotEmpty(ptsTypeValue)) {
                payload.properties.put(spotifyForeground, Integer.parseInt(ptsForeground));
                payload.properties.put(ptsName, ptsNameValue);
                payload.properties.put(ptsType, ptsTypeValue);
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                SysApplication.stringParams.put("PTS_Foreground", "0");
            } else if (isNotZero(ptsBackground) && isNotEmpty(ptsNameValue) && isNotEmpty(ptsTypeValue)) {
                payload.properties.put(spotifyBackground, Integer.parseInt(ptsBackground));
                payload.properties.put(ptsName, ptsNameValue);
                payload.properties.put(ptsType, ptsTypeValue);
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                resetCounters();
            }
        } catch (Exception e) {
            // A non-numeric count makes Integer.parseInt throw. It is caught here, nothing is sent
            // and no counter is reset.
            Log.e("Play_Track_Spotify", "send = " + e);
        }
    }

    //清空過數據
    private static void resetCounters() {
        // Both counters are cleared; this runs only after background is reported, when the
        // foreground counter is already zero.
        SysApplication.stringParams.put("PTS_Foreground", "0");
        SysApplication.stringParams.put("PTS_Background", "0");
    }
}
