/*
 * Reports the result of a Super_Star_No1_Reply action together with its Total_of_heart amount. The
 * stored status is checked first, and an empty status means nothing is sent. Otherwise the status
 * becomes "Success" or "Fail" and the heart total is attached. Shared properties are added through
 * addCommonProperties, and its true result is required before the event is logged. After logging,
 * the status and the shared total are cleared.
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
public class SuperStarNo1ReplyEvent extends AmplitudeHelper {
    private static SuperStarNo1ReplyEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public SuperStarNo1ReplyEvent() {}

    /**
     * Lazily builds the one shared instance, with the class lock around its creation.
     */
    public static SuperStarNo1ReplyEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SuperStarNo1ReplyEvent.class) {
                if (instance == null) {
                    instance = new SuperStarNo1ReplyEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_Star_No1_Reply";

            eventHelper.key = "Super_Star_No1_Reply";
            String status = getValueOrEmpty(eventHelper.key);
            // Total_of_heart is a key shared across the Super_Star events, so each of them resets
            // it after its own send.
            String total = getValueOrZero("Total_of_heart");

            if (isNotEmpty(status)) {

                // The total is sent as a double only on success with a non-zero value. For
                // example, "Success" with "5" gives 5.0. Every other case sends the number 0.
                if (status.equals("Success") && isNotZero(total)) {
                    eventHelper.properties.put("Total_of_heart", Double.parseDouble(total));
                } else {
                    eventHelper.properties.put("Total_of_heart", 0);
                }

                // Any status text other than "Success" is reported as "Fail".
                if (status.equals("Success")) {
                    status = "Success";
                } else {
                    status = "Fail";
                }

                eventHelper.properties.put("Status", status);

                // Nothing is logged or cleared unless addCommonProperties returns true. An unsent
                // status is picked up again on the next call.
                if (addCommonProperties(eventHelper.properties)) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                    //清除事件
                    SysApplication.stringParams.put("Super_Star_No1_Reply", "");
                    SysApplication.stringParams.put("Total_of_heart", "0");
                }
            }
        } catch (Exception e) {
            // Parse and JSON failures are logged here, and the stored status and total remain.
            Log.e("Super_Star_No1_Reply", "send = " + e);
        }
    }

}
