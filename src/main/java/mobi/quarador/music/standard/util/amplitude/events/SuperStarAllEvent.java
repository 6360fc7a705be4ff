/*
 * Sends a "Super_star_All" event from the stored ssal_Status and ssal_Total_of_heart values, adds
 * user and post fields from the helper getters, and then resets both stored values. Unlike the
 * list events, it does not go through addCommonProperties, so any non-empty status is logged. The
 * "action" value is written as "boost" after each send, and once more earlier when the status is a
 * success.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarAllEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarAllEvent instance = null;
    public static SuperStarAllEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarAllEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarAllEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_star_All";
            String status = getValueOrEmpty("ssal_Status");
            String totalOfHeart = getValueOrZero("ssal_Total_of_heart");
            if (isNotEmpty(status)) {
                eventHelper.properties.put("User_Type", getUserType());
                if ("Success".equals(status)) {
                    // substring(5) strips "ssal_", so the property is named "Status"; in the same
                    // way the total below becomes "Total_of_heart".
                    String $ssal_status = "ssal_Status".substring(5);
                    eventHelper.properties.put($ssal_status, status);
                    // A non-numeric total throws NumberFormatException. The catch below does not
                    // list that type, so the exception reaches the caller.
                    eventHelper.properties.put("ssal_Total_of_heart".substring(5), Double.parseDouble(totalOfHeart));
                    AmplitudeUtils.writeData("action", "boost");
                } else if ("Fail".equals(status)) {
                    // A status that is neither "Success" nor "Fail" adds no Status property but is
                    // still logged.
                    eventHelper.properties.put("ssal_Status".substring(5), status);
                }
                // Overwrites the User_Type put earlier with a fresh getUserType result.
                eventHelper.properties.put("User_Type", getUserType());
                eventHelper.properties.put("Post_Id", getPostId());
                eventHelper.properties.put("Post_Type", getPostType());
                eventHelper.properties.put("Feed_Post_Type", getFeedPostType());
                logEvent(eventHelper.name, eventHelper.properties);
                AmplitudeUtils.writeData("action", "boost");
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                SysApplication.stringParams.put("ssal_Status", "");
                SysApplication.stringParams.put("ssal_Total_of_heart", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_All", "send = " + e);
        }
    }
}
