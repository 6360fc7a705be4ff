/*
 * Reports the result of a Super_Star_One_Reply action together with its Total_of_heart amount.
 * Nothing happens when the stored status is empty. Otherwise the status becomes "Success" or
 * "Fail", and the total is attached as a number. The event is logged only if addCommonProperties
 * returns true, after which the status and the shared heart total are both cleared.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * 选中评论的人收到回复(回复超级之星)
 */
public class SuperStarOneReplyEvent extends AmplitudeHelper {
    private static SuperStarOneReplyEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public SuperStarOneReplyEvent() {}

    /**
     * Creates the shared instance on first use, under the class lock. Later calls reuse it.
     */
    public static SuperStarOneReplyEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SuperStarOneReplyEvent.class) {
                if (instance == null) {
                    instance = new SuperStarOneReplyEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_Star_One_Reply";

            eventHelper.key = "Super_Star_One_Reply";
            String status = getValueOrEmpty(eventHelper.key);
            // The Total_of_heart key is shared with the other Super_Star events, and each of them
            // resets it after sending.
            String total = getValueOrZero("Total_of_heart");

            if (isNotEmpty(status)) {

                // Only "Success" with a non-zero total sends the parsed double, for example "9"
                // gives 9.0. Every other case sends 0.
                if (status.equals("Success") && isNotZero(total)) {
                    eventHelper.properties.put("Total_of_heart", Double.parseDouble(total));
                } else {
                    eventHelper.properties.put("Total_of_heart", 0);
                }

                // Anything other than exactly "Success" is reported as "Fail".
                if (status.equals("Success")) {
                    status = "Success";
                } else {
                    status = "Fail";
                }

                eventHelper.properties.put("Status", status);

                // If addCommonProperties fails, nothing is logged or cleared, and the next call
                // tries again with the same stored values.
                if (addCommonProperties(eventHelper.properties)) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                    //清除事件
                    SysApplication.stringParams.put("Super_Star_One_Reply", "");
                    SysApplication.stringParams.put("Total_of_heart", "0");
                }
            }
        } catch (Exception e) {
            // Parse or JSON errors are logged here, and the stored values are left in place.
            Log.e("Super_Star_One_Reply", "send = " + e);
        }
    }

}
