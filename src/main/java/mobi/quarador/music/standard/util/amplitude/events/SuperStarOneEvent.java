/*
 * Sends a "Super_Star_One" event that reports the stored heart total twice. It appears once under
 * "Total_Of_Heart" and once under a key chosen by which source marker is set. The status is
 * reduced to "Success" or "Fail", user and post fields are added, and there is no
 * addCommonProperties check. After logging, "action" is written as "boost" and all five sso_
 * values are reset.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarOneEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarOneEvent instance = null;
    public static SuperStarOneEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarOneEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarOneEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_Star_One";
        String status = getValueOrEmpty("sso_Status");
        String totalOfHeart = getValueOrZero("sso_Total_of_heart");
        String boots1 = getValueOrEmpty("sso_Boots_Up_1");
        String commentStar = getValueOrEmpty("sso_Comment_Star");
        getValueOrEmpty("sso_Feed_Post_Star");
        // substring(4) strips "sso_", giving "Boots_Up_1", "Comment_Star" and "Feed_Post_Star" as
        // the possible heart keys.
        String $sso_boots1 = "sso_Boots_Up_1".substring(4);
        String $sso_comment_star = "sso_Comment_Star".substring(4);
        String $sso_feed_post_star = "sso_Feed_Post_Star".substring(4);

        try {
            if (isNotEmpty(status)) {
                String $sso_status = "sso_Status".substring(4);
                String type = null;
                // Any status other than the exact "Success", such as "fail", is sent as "Fail".
                if ("Success".equals(status)) {
                    type = "Success";
                    eventHelper.properties.put($sso_status, type);
                } else {
                    type = "Fail";
                    eventHelper.properties.put($sso_status, type);
                }
                // Boots_Up_1 takes priority over Comment_Star, and Feed_Post_Star is used when
                // neither is set, even if its own value is empty. For example, with Comment_Star
                // set and a total of "12", the properties get Comment_Star 12.0 and Total_Of_Heart
                // 12.0.
                if (isNotEmpty(boots1)) {
                    eventHelper.properties.put($sso_boots1, Double.parseDouble(totalOfHeart));
                } else if (isNotEmpty(commentStar)) {
                    eventHelper.properties.put($sso_comment_star, Double.parseDouble(totalOfHeart));
                } else {
                    eventHelper.properties.put($sso_feed_post_star, Double.parseDouble(totalOfHeart));
                }
                // This key uses a capital O, unlike the "Total_of_heart" key used by the other
                // events.
                eventHelper.properties.put("Total_Of_Heart", Double.parseDouble(totalOfHeart));
                eventHelper.properties.put("User_Type", getUserType());
                eventHelper.properties.put("Post_Id", getPostId());
                eventHelper.properties.put("Post_Type", getPostType());
                eventHelper.properties.put("Feed_Post_Type", getFeedPostType());

                logEvent(eventHelper.name, eventHelper.properties);
                AmplitudeUtils.writeData("action", "boost");
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                SysApplication.stringParams.put("sso_Status", "");
                SysApplication.stringParams.put("sso_Total_of_heart", "0");
                SysApplication.stringParams.put("sso_Boots_Up_1", "");
                SysApplication.stringParams.put("sso_Comment_Star", "");
                SysApplication.stringParams.put("sso_Feed_Post_Star", "");
            }
        } catch (JSONException e) {
            // Both catches log in the same way. A NumberFormatException from parseDouble matches
            // neither catch and reaches the caller.
            Log.e("Super_Star_One", "send = " + e);
        } catch (NullPointerException e) {
            Log.e("Super_Star_One", "send = " + e);
        }
    }
}
