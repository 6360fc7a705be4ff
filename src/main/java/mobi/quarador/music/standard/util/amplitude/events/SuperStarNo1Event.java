/*
 * Sends a "Super_star_No1" event from the stored ssno_Status and ssno_Total_of_heart values, plus
 * user and post fields from the helper getters, then resets both stored values. Any non-empty
 * status is logged directly, with no addCommonProperties check. "action" is written as "boost"
 * once after every send, and once more before the send when the status is a success.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarNo1Event extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarNo1Event instance = null;
    public static SuperStarNo1Event getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarNo1Event.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarNo1Event();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_star_No1";
        // These values are read outside the try block, so only errors raised inside it reach the
        // catch.
        String status = getValueOrEmpty("ssno_Status");
        String totalOfHeart = getValueOrZero("ssno_Total_of_heart");
        try {
            if (isNotEmpty(status)) {
                eventHelper.properties.put("User_Type", getUserType());
                if ("Success".equals(status)) {
                    // substring(5) removes "ssno_", so the keys become "Status" and
                    // "Total_of_heart".
                    String $ssno_status = "ssno_Status".substring(5);
                    eventHelper.properties.put($ssno_status, status);
                    // A total of "2" is sent as 2.0. Text that is not a number throws
                    // NumberFormatException, which the catch does not list.
                    eventHelper.properties.put("ssno_Total_of_heart".substring(5), Double.parseDouble(totalOfHeart));
                    AmplitudeUtils.writeData("action", "boost");
                } else if ("Fail".equals(status)) {
                    // Other statuses add no Status key but still go through to logEvent.
                    eventHelper.properties.put("ssno_Status".substring(5), status);
                }
                // Replaces the User_Type value already put above.
                eventHelper.properties.put("User_Type", getUserType());
                eventHelper.properties.put("Post_Id", getPostId());
                eventHelper.properties.put("Post_Type", getPostType());
                eventHelper.properties.put("Feed_Post_Type", getFeedPostType());
                logEvent(eventHelper.name, eventHelper.properties);
                AmplitudeUtils.writeData("action", "boost");
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                SysApplication.stringParams.put("ssno_Status", "");
                SysApplication.stringParams.put("ssno_Total_of_heart", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_No1", "send = " + e);
        }
    }
}
