/*
 * Sends a "Super_star_List_All" event from the stored ssla_Status, ssla_Total_of_heart and
 * Boost_Others values. The status decides whether a heart total is attached, and Boost_Others is
 * added only when it is set. addCommonProperties adds shared fields and decides whether the event
 * goes out. The stored values are reset only after a send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarListAllEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarListAllEvent instance = null;
    public static SuperStarListAllEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarListAllEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarListAllEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_star_List_All";
        // These reads happen before the try block, so anything they throw is not caught here.
        String status = getValueOrEmpty("ssla_Status");
        String totalOfHeart = getValueOrZero("ssla_Total_of_heart");
        String boostOthers = getValueOrEmpty("Boost_Others");
        try {
            if (isNotEmpty(status)) {
                if ("Success".equals(status)) {
                    String $status =  "Status";
                    eventHelper.properties.put($status, status);
                    // "ssla_Total_of_heart".substring(5) gives "Total_of_heart"; a stored "3" is
                    // sent as 3.0.
                    eventHelper.properties.put("ssla_Total_of_heart".substring(5), Double.parseDouble(totalOfHeart));
                } else if ("Fail".equals(status)) {
                    // A failure carries no heart total. Any status other than "Success" or "Fail"
                    // carries neither a Status nor a total.
                    eventHelper.properties.put("Status", status);
                }
                if (isNotEmpty(boostOthers)) {
                    eventHelper.properties.put("Boost_Others", boostOthers);
                }
                // When this is false, nothing is sent or cleared, and the same inputs are read
                // again on the next call.
                if (addCommonProperties(eventHelper.properties)) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                    SysApplication.stringParams.put("ssla_Status", "");
                    SysApplication.stringParams.put("ssla_Total_of_heart", "0");
                    // Boost_Others is cleared together with the status and the total.
                    SysApplication.stringParams.put("Boost_Others", "");
                }
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_List_All", "send = " + e);
        }
    }
}
