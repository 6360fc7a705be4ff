/*
 * Sends Mentioned_In_Feed_Page_Comment when a mention was stored under that same key and the
 * current activity's string form does not contain "Reply". The stored value chooses which single
 * flag property is set to "Y". The event also carries user, post and feed-post details taken from
 * the helper base class. MentionedFeedReplyTracker reads the same key with the opposite activity
 * test, so the two trackers split one stored mention between comment and reply screens.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * When a mention is made in a comment within the feed page
 */

public class MentionedFeedCommentTracker extends AmplitudeHelper {

    private static MentionedFeedCommentTracker instance = null;

    /**
     * This string is used three ways: as the key for the stored mention, as the key cleared after
     * a send, and as the log tag.
     */
    private final String eventName = "Mentioned_In_Feed_Page_Comment";
    private EventPayload payload = new EventPayload(this);

    public static MentionedFeedCommentTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MentionedFeedCommentTracker.class) {
                if (instance == null) {
                    instance = new MentionedFeedCommentTracker();
                }
            }
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "Mentioned_In_Feed_Page_Comment";
            // This local variable shadows the field, which is why the field is reached through
            // this.eventName.
            String eventName = getValueOrEmpty(this.eventName);
            // Example: a stored "Click_User_Name" gives the property Click_User_Name = "Y". Any
            // value not matched here gives an empty key, and the test below then sends nothing.
            switch (eventName) {
                case "Auto_Mentioned":
                    payload.key = "Auto_Mentioned";
                    break;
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
            // String.valueOf turns a null currentActivity into "null", which does not contain
            // "Reply", so the event can still be sent when there is no current activity.
            if (isNotEmpty(payload.key) && !(String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply"))) {
                payload.properties.put("User_Type", getUserType());
                payload.properties.put("Post_Id",getPostId());
                payload.properties.put("Post_Type",getPostType());
                payload.properties.put("Feed_Post_Type",getFeedPostType());
                payload.properties.put(payload.key,payload.value);
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // Clearing the stored mention stops a repeat send, and it also leaves nothing for
                // the reply tracker to pick up.
                SysApplication.stringParams.put(this.eventName,"");
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the helper getters, is only logged.
            Log.e(this.eventName,"send = "+e);
        }
    }

}
