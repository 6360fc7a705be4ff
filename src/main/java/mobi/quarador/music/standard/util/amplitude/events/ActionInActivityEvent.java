/*
 * Sends the Action_In_Activity analytics event, whose one varying property depends on which
 * activity action was recorded. getBoostOthers hands out one shared instance. Its getRecipientId
 * reads the recorded action and picks a key and value for it. It then adds the user type, the
 * current post id and fixed post-type fields, logs the event and blanks the keys it looked up. The
 * eventData payload is refilled on every call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ActionInActivityEvent extends AmplitudeHelper {
    private static ActionInActivityEvent instance = null;
    private final String eventName = "Action_In_Activity";
    private EventPayload eventData;

    public ActionInActivityEvent() {
        super();
        eventData = new EventPayload(this);
    }

    /**
     * Creates the instance lazily on first call. The null check is repeated inside the class lock
     * so that racing threads do not both construct one.
     */
    public static ActionInActivityEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ActionInActivityEvent.class) {
                if (instance == null) {
                    instance = new ActionInActivityEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = eventName;
            // The recorded Action_In_Activity value selects the case. For example,
            // "Activity_Reply" gives key Activity_Reply with the fixed value Feed_Reply.
            // "Boost_Mentioned" and "Activity_Single_Page" instead take their value from a second
            // lookup under that same key.
            switch (getValueOrEmpty(eventName)) {
                case "Boost_Mentioned":
                    eventData.key = "Boost_Mentioned";
                    eventData.value = getValueOrEmpty(eventData.key);
                    break;
                case "Activity_Mentioned":
                    eventData.key = "Activity_Mentioned";
                    eventData.value = "Feed_Reply";
                    break;
                case "Activity_Reply":
                    eventData.key = "Activity_Reply";
                    eventData.value = "Feed_Reply";
                    break;
                case "Activity_Single_Page":
                    eventData.key = "Activity_Single_Page";
                    eventData.value = getValueOrEmpty(eventData.key);
                    break;
                // Any other value blanks both fields, so the guard below returns without logging.
                default:
                    eventData.key = "";
                    eventData.value = "";
                    break;
            }
            // Returns before anything is logged or reset when either half is empty. For example,
            // the Boost_Mentioned case may be chosen while nothing is stored under
            // Boost_Mentioned; the stored keys then stay as they were.
            if (!(isNotEmpty(eventData.key) && isNotEmpty(eventData.value))) {
                return;
            }
            eventData.properties.put("User_Type", getUserType());
            // The post id comes from the notzzAction held by AmplitudeUtils.peekInstance(), not
            // from a stored key.
            eventData.properties.put("Post_Id", AmplitudeUtils.peekInstance().notzzAction.getNotzzId());
            eventData.properties.put("Post_Type", "All_Fan_Post");
            eventData.properties.put("Feed_Post_Type", " ");
            eventData.properties.put(eventData.key, eventData.value);
            logEvent(eventData.name, eventData.properties);
            new StringBuilder("needs.eventProperties = ").append(eventData.properties);

            // These keys are blanked only after logEvent has been reached. An exception anywhere
            // earlier jumps to the catch and leaves them set.
            SysApplication.stringParams.put(eventName, "");
            SysApplication.stringParams.put("Boost_Mentioned", "");
            SysApplication.stringParams.put("Activity_Single_Page", "");
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
