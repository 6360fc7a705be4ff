/*
 * Builds and logs the Comment_Reply analytics event with account type, user type and post details,
 * then blanks three stored keys. getBoostOthers supplies one shared, lazily created instance. Its
 * getRecipientId does the whole send in one pass with no condition, so every call that does not
 * throw logs an event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReplyEvent extends AmplitudeHelper {
    private static CommentReplyEvent instance = null;
    private EventPayload eventData;

    public CommentReplyEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    /**
     * Creates the single instance on first use, rechecking under the class lock so racing threads
     * do not both build one.
     */
    public static CommentReplyEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CommentReplyEvent.class) {
                if (instance == null) {
                    instance = new CommentReplyEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Comment_Reply";
            String post_id = getValueOrEmpty("Post_Id");
            String user_id = getValueOrEmpty("User_Id");
            String account_type = getValueOrEmpty("Account_Type");
            // Only Account_Type comes from a stored key; the post fields come from getters
            // inherited from AmplitudeHelper.
            eventData.properties.put("Account_Type", account_type);
            eventData.properties.put("User_Type", getUserType());
            eventData.properties.put("Post_Id", getPostId());
            eventData.properties.put("Post_Type", getPostType());
            eventData.properties.put("Feed_Post_Type", getFeedPostType());
            logEvent(eventData.name, eventData.properties);
            new StringBuilder("needs.eventProperties = ").append(eventData.properties);
            // Reset after logging. A JSONException or NullPointerException earlier skips these
            // resets, while other runtime exceptions are not caught here and reach the caller.
            SysApplication.stringParams.put("Post_Id", "");
            SysApplication.stringParams.put("User_Id", "");
            SysApplication.stringParams.put("Account_Type", "");
        } catch (JSONException | NullPointerException e) {
            Log.e("Comment_Reply", "send = " + e);
        }
    }
}
