/*
 * Sends Mentioned_In_Feed_Page_Reply for a mention made on a screen whose activity string contains
 * "Reply". It reads the mention that the comment tracker's key holds, so the two trackers divide
 * one stored value by screen. The event is logged only when addCommonProperties accepts the
 * payload, and the shared key is cleared after that.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * When a mention is made in a reply within the feed page
 */

public class MentionedFeedReplyTracker extends AmplitudeHelper {

    private static MentionedFeedReplyTracker instance = null;

    public final String eventName = "Mentioned_In_Feed_Page_Reply";
    private EventPayload payload = new EventPayload(this);

    public static MentionedFeedReplyTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MentionedFeedReplyTracker.class) {
                if (instance == null) {
                    instance = new MentionedFeedReplyTracker();
                }
            }
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Mentioned_In_Feed_Page_Reply";
            // The lookup uses the comment tracker's key, not this class's eventName field, because
            // reply and comment mentions are stored in the same place.
            String eventName = getValueOrEmpty("Mentioned_In_Feed_Page_Comment");
            // Auto_Mentioned has no case here, so an auto mention on a reply screen falls to the
            // default branch and sends nothing.
            switch (eventName) {
                case "Click_User_Name":
                    payload.key = "Click_User_Name";
                    break;
                case "Choose_User_Name":
                    payload.key = "Choose_User_Name";
                    break;
                default:
                    payload.key = "";
                    break;
            }
            payload.value = "Y";
            // A null current activity becomes the string "null", so without an activity this test
            // fails and no reply event is sent.
            if (isNotEmpty(payload.key) && String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply")) {
                payload.properties.put(payload.key,payload.value);
                // addCommonProperties decides the send. When it returns false, the stored mention
                // is kept, and the "Y" flag already put remains only until the next call replaces
                // the properties.
                if (addCommonProperties(payload.properties)) {
                    logEvent(payload.name,payload.properties);
                    new StringBuilder("needs.eventProperties = ").append(payload.properties);
                    // The shared key is cleared only after a successful log, so the comment
                    // tracker will not report the same mention afterward.
                    SysApplication.stringParams.put("Mentioned_In_Feed_Page_Comment","");
                }
            }
        } catch (Exception e) {
            Log.e("Mentioned_In_Feed_Page_Reply","send = "+e);
        }
    }

}
