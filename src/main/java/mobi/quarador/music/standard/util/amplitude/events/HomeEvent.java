/*
 * Sends the "NotzzHome" analytics event from interaction counters kept as strings in
 * SysApplication.stringParams. getRecipientId sends only when at least one of CommentButton,
 * Comments or ViewAllComments is non-zero; HomeButton and Likes go along in the event but never
 * trigger a send. Counters equal to "0" and blank login fields are left out, and user and post
 * details come from inherited getters. After logging, the five counters go back to "0" so the next
 * call reports only new activity; the login fields come from preferences and are not cleared.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeEvent extends AmplitudeHelper {
    private static HomeEvent instance = null;
    /**
     * Reused across calls; its properties object is replaced at the start of each send, so nothing
     * carries over from an earlier event.
     */
    private EventPayload payload = new EventPayload(this);

    public static HomeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (HomeEvent.class) {
                if (instance == null) {
                    instance = new HomeEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "NotzzHome";
            // Example: CommentButton "2" with the other two at "0" passes this check. All three at
            // "0" sends nothing and resets nothing.
            if (isNotZero(getValueOrZero("CommentButton")) ||
                    isNotZero(getValueOrZero("Comments")) ||
                    isNotZero(getValueOrZero("ViewAllComments"))) {

                // Each counter is put as an int and removed again when its stored text is "0", so
                // only non-zero counts reach the event. Example: Likes "3" with HomeButton "0"
                // yields Likes 3 and no HomeButton key. A non-numeric value makes Integer.parseInt
                // throw NumberFormatException, which the catch below does not cover, so that
                // exception reaches the caller.
                payload.properties.put("HomeButton", Integer.parseInt(getValueOrZero("HomeButton")));
                if ("0".equals(getValueOrZero("HomeButton"))) {
                    payload.properties.remove("HomeButton");
                }

                payload.properties.put("Likes", Integer.parseInt(getValueOrZero("Likes")));
                if ("0".equals(getValueOrZero("Likes"))) {
                    payload.properties.remove("Likes");
                }

                payload.properties.put("CommentButton", Integer.parseInt(getValueOrZero("CommentButton")));
                if ("0".equals(getValueOrZero("CommentButton"))) {
                    payload.properties.remove("CommentButton");
                }

                payload.properties.put("Comments", Integer.parseInt(getValueOrZero("Comments")));
                if ("0".equals(getValueOrZero("Comments"))) {
                    payload.properties.remove("Comments");
                }

                // An empty LogInType preference is written and then removed, so the key is present
                // only when a login type is stored.
                payload.properties.put("LogInType", SysApplication.getInstance().appConfig.preferences.getString("LogInType", ""));
                if ("".equals(SysApplication.getInstance().appConfig.preferences.getString("LogInType", ""))) {
                    payload.properties.remove("LogInType");
                }

                payload.properties.put("LogInAccount", SysApplication.getInstance().appConfig.preferences.getString("LogInAccount", ""));
                if ("".equals(SysApplication.getInstance().appConfig.preferences.getString("LogInAccount", ""))) {
                    payload.properties.remove("LogInAccount");
                }

                payload.properties.put("ViewAllComments", Integer.parseInt(getValueOrZero("ViewAllComments")));
                if ("0".equals(getValueOrZero("ViewAllComments"))) {
                    payload.properties.remove("ViewAllComments");
                }

                // These three properties are added unconditionally, whatever the getters return.
                payload.properties.put("User_Type", getUserType());
                payload.properties.put("Post_Id", getPostId());
                payload.properties.put("Post_Type", getPostType());

                // Logging comes before the counter reset, so a JSON or null failure while building
                // the properties skips both, and the counters keep accumulating for the next call.
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                //清空過數據
                SysApplication.stringParams.put("HomeButton", "0");
                SysApplication.stringParams.put("Likes", "0");
                SysApplication.stringParams.put("CommentButton", "0");
                SysApplication.stringParams.put("Comments", "0");
                SysApplication.stringParams.put("ViewAllComments", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("NotzzHome", "send = " + e);
        }
    }

}
