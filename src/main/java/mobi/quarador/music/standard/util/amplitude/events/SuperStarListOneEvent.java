/*
 * Sends a "Super_star_List_one" event from the stored sslo_Status and sslo_Total_of_heart values,
 * attaching a heart total only on success. addCommonProperties adds shared fields and decides
 * whether the event is logged. After a send, the status, the total and Boost_Others are reset.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarListOneEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarListOneEvent instance = null;
    /**
     * Creates the single shared instance lazily, checking for null again inside the class lock.
     */
    public static SuperStarListOneEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarListOneEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarListOneEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_star_List_one";
        String status = getValueOrEmpty("sslo_Status");
        String totalOfHeart = getValueOrZero("sslo_Total_of_heart");
        String boostOthers = getValueOrEmpty("Boost_Others");
        try {
            if (isNotEmpty(status)) {
                if ("Success".equals(status)) {
                    eventHelper.properties.put("Status", status);
                    // "sslo_Total_of_heart".substring(5) is "Total_of_heart", so a stored "10"
                    // goes out as 10.0. A non-numeric value throws NumberFormatException, which
                    // the catch does not cover.
                    eventHelper.properties.put("sslo_Total_of_heart".substring(5), Double.parseDouble(totalOfHeart));
                } else if ("Fail".equals(status)) {
                    // Any status other than "Success" or "Fail" leaves Status out entirely.
                    eventHelper.properties.put("Status", status);
                }
                boolean need = addCommonProperties(eventHelper.properties);
                // When this is false, nothing is sent and nothing is reset, so the same status is
                // tried again on the next call.
                if (need) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                    SysApplication.stringParams.put("sslo_Status", "");
                    SysApplication.stringParams.put("sslo_Total_of_heart", "0");
                    SysApplication.stringParams.put("Boost_Others", "");
                }
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_List_one", "send = " + e);
        }
    }
}
