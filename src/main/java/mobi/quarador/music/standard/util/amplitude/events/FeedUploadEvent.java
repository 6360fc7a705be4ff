/*
 * Logs the Feed_upload analytics event, listing which media kinds a feed upload carried (photo,
 * articon, mp3, video) and tagged with the uploader's user type. getRecipientId on the shared
 * getBoostOthers instance copies the non-empty media values into the properties. It then logs and
 * clears the four media keys only when the user type is accepted.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUploadEvent extends AmplitudeHelper {
    private static FeedUploadEvent instance = null;
    private EventPayload eventData;

    public FeedUploadEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static FeedUploadEvent getBoostOthers() {
        if (instance == null) {
            synchronized (FeedUploadEvent.class) {
                if (instance == null) {
                    instance = new FeedUploadEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Feed_upload";
            // Each media lookup key is reused unchanged as its property name.
            String feed_photo = getValueOrEmpty("Feed_Photo");
            String feed_articon = getValueOrEmpty("Feed_Articon");
            String feed_mp3 = getValueOrEmpty("Feed_Mp3");
            String feed_video = getValueOrEmpty("Feed_Video");
            String user_type = getValueOrEmpty("User_Type");
            if (isNotEmpty(feed_photo)) {
                eventData.properties.put("Feed_Photo", feed_photo);
            }
            if (isNotEmpty(feed_articon)) {
                eventData.properties.put("Feed_Articon", feed_articon);
            }
            if (isNotEmpty(feed_mp3)) {
                eventData.properties.put("Feed_Mp3", feed_mp3);
            }
            if (isNotEmpty(feed_video)) {
                eventData.properties.put("Feed_Video", feed_video);
            }
            // The nested negations reduce to three conditions: user_type is non-empty, it equals
            // "Superfan" or "All_Fan", and at least one media value is non-empty. For example,
            // "All_Fan" with only Feed_Photo set sends {Feed_Photo, User_Type: All_Fan}, while
            // "Guest" sends nothing and leaves the media keys as they were.
            if (!(!isNotEmpty(user_type) || !("Superfan".equals(user_type) || "All_Fan".equals(user_type)) || !(isNotEmpty(feed_photo) || isNotEmpty(feed_articon) || isNotEmpty(feed_mp3) || isNotEmpty(feed_video)))) {
                // User_Type is added only after the check passes, so a rejected call never carries
                // it.
                eventData.properties.put("User_Type", user_type);
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // Only the four media keys are blanked; User_Type is left as stored.
                SysApplication.stringParams.put("Feed_Photo", "");
                SysApplication.stringParams.put("Feed_Articon", "");
                SysApplication.stringParams.put("Feed_Mp3", "");
                SysApplication.stringParams.put("Feed_Video", "");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Feed_upload", "send = " + e);
        }
    }
}
