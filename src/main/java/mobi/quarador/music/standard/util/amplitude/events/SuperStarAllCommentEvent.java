/*
 * Sends a "Super_Star_All_Comment" event with a Success or Fail Status and a heart total, read
 * from the stored Super_Star_All_Comment result and Total_of_heart. addCommonProperties adds
 * shared fields and decides whether the event is sent and the values cleared. Whenever a result is
 * present, the Engagement_boost value is written through AmplitudeUtils, whether or not the event
 * was sent.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SuperStarAllCommentEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarAllCommentEvent instance = null;
    public static SuperStarAllCommentEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarAllCommentEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarAllCommentEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_Star_All_Comment";
            eventHelper.key = "Super_Star_All_Comment";
            String commentResult = getValueOrEmpty("Super_Star_All_Comment");
            String totalOfHeart = getValueOrZero("Total_of_heart");
            boolean need = false;
            if (isNotEmpty(commentResult)) {
                String status = null;
                // A number is sent only for a success with a non-zero total; for example,
                // "Success" with "6" gives 6.0. In every other case the string "0" is sent, not a
                // number.
                if (commentResult.equals("Success") && isNotZero(totalOfHeart)) {
                    eventHelper.properties.put("Total_of_heart", Double.parseDouble(totalOfHeart));
                } else {
                    eventHelper.properties.put("Total_of_heart", "0");
                }
                // Any result other than the exact "Success" is reported as "Fail".
                if (commentResult.equals("Success")) {
                    status = "Success";
                } else {
                    status = "Fail";
                }
                eventHelper.properties.put("Status", status);
                need = addCommonProperties(eventHelper.properties);
                // When this is false, the stored result and total stay in place for the next call.
                if (need) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                    SysApplication.stringParams.put("Super_Star_All_Comment", "");
                    SysApplication.stringParams.put("Total_of_heart", "0");
                }
                // Runs for every non-empty result, outside the check above.
                AmplitudeUtils.writeData("Engagement_boost", "3");
            }
        } catch (Exception e) {
            Log.e("Super_Star_All_Comment", "send = " + e);
        }
    }
}
