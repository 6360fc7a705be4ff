/*
 * Sends a "Super_Star_All_Activity" event with a Status and a heart total, built from the stored
 * Super_Star_All_Activity result, Total_of_heart and WHAT_KIND_OF values. On success the kind is
 * turned into a short Status word; any other result is sent as it stands with zero hearts.
 * addCommonProperties then adds shared fields and decides whether the event goes out. The stored
 * values are reset only when it returns true.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SuperStarAllActivityEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarAllActivityEvent instance = null;
    /**
     * Returns the one shared instance, created lazily under the class lock after a second null
     * check.
     */
    public static SuperStarAllActivityEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarAllActivityEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarAllActivityEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_Star_All_Activity";
            eventHelper.key = "Super_Star_All_Activity";
            String status = getValueOrEmpty("Super_Star_All_Activity");
            String totalOfHeart = getValueOrZero("Total_of_heart");
            String whatKindOf = getValueOrEmpty("WHAT_KIND_OF");
            if (isNotEmpty(status)) {
                // The match is exact, so "success" in lower case takes the else branch and is sent
                // as its own Status.
                if (status.equals("Success")) {
                    String $kindOf = null;
                    // Keeps only the three known kinds and turns anything else into the empty
                    // string, so the next switch falls through to its default.
                    switch (whatKindOf) {
                        case "Activity_Mentioned":
                            $kindOf = "Activity_Mentioned";
                            break;
                        case "Boost_Mentioned":
                            $kindOf = "Boost_Mentioned";
                            break;
                        case "Activity_Reply":
                            $kindOf = "Activity_Reply";
                            break;
                        default:
                            $kindOf = "";
                            break;
                    }
                    // an unknown kind leaves the previous value in place
                    switch ($kindOf) {
                        case "Activity_Mentioned":
                            // The second switch turns a kind into the word that is sent; for
                            // example, "Boost_Mentioned" becomes "Boosted".
                            eventHelper.value = "Mentioned";
                            break;
                        case "Boost_Mentioned":
                            eventHelper.value = "Boosted";
                            break;
                        case "Activity_Reply":
                            eventHelper.value = "Replied";
                            break;
                        default:
                            break;
                    }
                    eventHelper.properties.put("Status", eventHelper.value);
                    // A heart total such as "4" is sent as the number 4.0. A non-numeric value
                    // throws NumberFormatException, which the catch below logs instead of sending.
                    eventHelper.properties.put("Total_of_heart", Double.parseDouble(totalOfHeart));
                } else {
                    eventHelper.properties.put("Status", status);
                    // A non-success result always reports zero hearts, whatever total is stored.
                    eventHelper.properties.put("Total_of_heart", 0);
                }
                boolean need = addCommonProperties(eventHelper.properties);
                // If addCommonProperties returns false, nothing is sent and nothing is cleared, so
                // the same inputs are read again on the next call.
                if (need) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                    SysApplication.stringParams.put("Super_Star_All_Activity", "");
                    SysApplication.stringParams.put("Total_of_heart", "0");
                    SysApplication.stringParams.put("WHAT_KIND_OF", "");
                    // Post_Id, Post_Type and User_Type are cleared here even though this method
                    // does not read them itself.
                    SysApplication.stringParams.put("Post_Id", "");
                    SysApplication.stringParams.put("Post_Type", "");
                    SysApplication.stringParams.put("User_Type", "");
                }
            }
        } catch (Exception e) {
            Log.e("Super_Star_All_Activity", "send = " + e);
        }
    }
}
