/*
 * Reports what kind of Super_Star_No1_Activity outcome happened and its Total_of_heart amount.
 * Three stored values are read: the status, the heart total and the WHAT_KIND_OF category. On
 * "Success", the category is turned into a short label, Boosted, Mentioned or Replied, which
 * becomes the Status. On any other status, that text is sent as it is with a zero total. The event
 * is logged only when addCommonProperties succeeds, and all three stored values are cleared after
 * the send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * 选中者收到动态
 */
public class SuperStarNo1ActivityEvent extends AmplitudeHelper {
    private static SuperStarNo1ActivityEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public SuperStarNo1ActivityEvent() {}

    public static SuperStarNo1ActivityEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SuperStarNo1ActivityEvent.class) {
                if (instance == null) {
                    instance = new SuperStarNo1ActivityEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Super_Star_No1_Activity";

            eventHelper.key = "Super_Star_No1_Activity";
            String status = getValueOrEmpty(eventHelper.key);
            String total = getValueOrZero("Total_of_heart");
            // The category is only consulted on the success path and is cleared together with the
            // status after a send.
            String category = getValueOrEmpty("WHAT_KIND_OF");


            if (isNotEmpty(status)) {
                if (status.equals("Success")) {
                    // Maps the category to a label: Boost_Mentioned becomes Boosted,
                    // Activity_Mentioned becomes Mentioned, and Activity_Reply becomes Replied. A
                    // category outside these three cases leaves eventHelper.value unchanged from
                    // what it held before.
                    switch (category) {
                        case "Boost_Mentioned":
                            eventHelper.value = "Boosted";
                            break;
                        case "Activity_Mentioned":
                            eventHelper.value = "Mentioned";
                            break;
                        case "Activity_Reply":
                            eventHelper.value = "Replied";
                            break;
                    }

                    eventHelper.properties.put("Status", eventHelper.value);
                    // The success path parses the total without a non-zero check, so a stored "0"
                    // is sent as 0.0. A non-numeric total throws and is logged in the catch below.
                    eventHelper.properties.put("Total_of_heart", Double.parseDouble(total));
                } else {
                    // Unlike the Reply and Comment events, a non-success status is not turned into
                    // "Fail"; it passes through as the text it is.
                    eventHelper.properties.put("Status", status);
                    eventHelper.properties.put("Total_of_heart", 0);
                }

                // The send and the clearing depend on addCommonProperties. When it returns false,
                // the status, total and category all stay for the next call.
                if (addCommonProperties(eventHelper.properties)) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                    //清除事件
                    SysApplication.stringParams.put("Super_Star_No1_Activity", "");
                    SysApplication.stringParams.put("Total_of_heart", "0");
                    // Clearing the category stops a later event from picking up a label from this
                    // one.
                    SysApplication.stringParams.put("WHAT_KIND_OF", "");
                }
            }
        } catch (Exception e) {
            Log.e("Super_Star_No1_Activity", "send = " + e);
        }
    }

}
