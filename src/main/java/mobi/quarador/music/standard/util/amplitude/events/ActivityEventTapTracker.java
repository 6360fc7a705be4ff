/*
 * Builds and sends the ActivityEventTap event when a Mentioned, Replied or Boosted activity tap
 * leads to a locked post. One shared instance reuses a single EventPayload, and getRecipientId
 * rebuilds its properties on each call. The channel and post id are read under
 * TO_LOCKED_POST_CHANNEL and TO_LOCKED_POST_ID, and both keys are cleared in
 * SysApplication.stringParams once the event is logged.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * When tapping a Mentioned, Replied or Boosted activity event that leads to a locked post
 */

public class ActivityEventTapTracker extends AmplitudeHelper {

    private static ActivityEventTapTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the shared tracker on the first call and returns that same object afterward; the
     * second null check inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static ActivityEventTapTracker getBoostOthers() {
        if (instance == null) {
            synchronized (ActivityEventTapTracker.class) {
                if (instance == null) {
                    instance = new ActivityEventTapTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "ActivityEventTap";
            String channel = getValueOrEmpty("TO_LOCKED_POST_CHANNEL");
            String postId = getValueOrEmpty("TO_LOCKED_POST_ID");
            
            String userType = getUserType();
            new StringBuilder("userType = ").append(userType);

            // Any other channel value, for example "Liked", is left out of the properties, and the
            // Channel check below then blocks the send.
            if ( (isNotEmpty(channel)) && ("Mentioned".equals(channel) || "Replied".equals(channel) || "Boosted".equals(channel)) ) {
                payload.properties.put("Channel", channel);
            }
            if (isNotEmpty(postId)) {
                payload.properties.put("Post_Id", postId);
            }
            payload.properties.put("User_Type", getUserType());
            payload.properties.put("Post_Type", "Locked_Post");

            // A send needs both an accepted channel and a post id. When either is missing, nothing
            // is logged and the stored keys stay as they are for a later call.
            if (payload.properties.has("Channel") && payload.properties.has("Post_Id") && payload.properties.has("User_Type") ) {
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // Both keys are cleared only after logging, so the same tap is not reported again
                // on the next call.
                SysApplication.stringParams.put("TO_LOCKED_POST_CHANNEL","");
                SysApplication.stringParams.put("TO_LOCKED_POST_ID","");
            }

        } catch (Exception e) {
            // Any exception is only written to the log, so a failed build never reaches the
            // caller.
            Log.e("ActivityEventTap","send = "+e);
        }
    }

}
