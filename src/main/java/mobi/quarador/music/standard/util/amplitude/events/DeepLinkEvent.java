/*
 * Logs a DeepLink analytics event listing which deep-link targets were recorded: playlist song,
 * reward, notzz, articon or video. getRecipientId on the shared getBoostOthers instance looks up
 * all five keys and copies only the non-empty ones into the properties. It logs when at least one
 * was present. Nothing is written back to SysApplication.stringParams afterwards.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkEvent extends AmplitudeHelper {
    private static DeepLinkEvent instance = null;
    private EventPayload eventData;

    public DeepLinkEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    /**
     * Lazily creates the shared instance, rechecking under the class lock so racing threads do not
     * each construct one.
     */
    public static DeepLinkEvent getBoostOthers() {
        if (instance == null) {
            synchronized (DeepLinkEvent.class) {
                if (instance == null) {
                    instance = new DeepLinkEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "DeepLink";
            // Each key string, such as "open_playlist&songid", serves both as the lookup key and
            // as the property name, so the sent JSON mirrors the stored keys.
            String open_playlist = getValueOrEmpty("open_playlist&songid");
            String open_reward = getValueOrEmpty("open_reward&rewardid");
            String open_notzz = getValueOrEmpty("open_notzz&notzzid");
            String open_articon = getValueOrEmpty("open_articon&articonid");
            String open_video = getValueOrEmpty("open_video&youtubeid");
            if (isNotEmpty(open_playlist)) {
                eventData.properties.put("open_playlist&songid", open_playlist);
            }
            if (isNotEmpty(open_reward)) {
                eventData.properties.put("open_reward&rewardid", open_reward);
            }
            if (isNotEmpty(open_notzz)) {
                eventData.properties.put("open_notzz&notzzid", open_notzz);
            }
            if (isNotEmpty(open_articon)) {
                eventData.properties.put("open_articon&articonid", open_articon);
            }
            if (isNotEmpty(open_video)) {
                eventData.properties.put("open_video&youtubeid", open_video);
            }
            // Repeats the emptiness checks above. With only open_video set, the event carries a
            // single open_video&youtubeid property; with none set, nothing is logged.
            if (isNotEmpty(open_playlist) || isNotEmpty(open_reward) || isNotEmpty(open_notzz) || isNotEmpty(open_articon) || isNotEmpty(open_video)) {
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("DeepLink", "send = " + e);
        }
    }
}
