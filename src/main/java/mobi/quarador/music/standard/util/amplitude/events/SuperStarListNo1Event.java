/*
 * Sends a "Super_star_List_No1" event built from the stored sslno_Status, sslno_Total_of_heart and
 * Boost_Others values, in the same shape as the other list events. The status decides whether a
 * heart total is attached, and Boost_Others is added when it is set. addCommonProperties both adds
 * shared fields and decides whether the event is sent. Only a sent event resets the three stored
 * values.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarListNo1Event extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarListNo1Event instance = null;
    public static SuperStarListNo1Event getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarListNo1Event.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarListNo1Event();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_star_List_No1";
        // These values are read outside the try block, so the catch only sees errors raised while
        // building the JSON below.
        String status = getValueOrEmpty("sslno_Status");
        String totalOfHeart = getValueOrZero("sslno_Total_of_heart");
        String boostOthers = getValueOrEmpty("Boost_Others");
        try {
            if (isNotEmpty(status)) {
                if ("Success".equals(status)) {
                    eventHelper.properties.put("Status", status);
                    // substring(6) drops the six-character "sslno_" prefix, giving
                    // "Total_of_heart". A non-numeric total throws NumberFormatException, which
                    // the catch does not cover.
                    eventHelper.properties.put("sslno_Total_of_heart".substring(6), Double.parseDouble(totalOfHeart));
                } else if ("Fail".equals(status)) {
                    eventHelper.properties.put("Status", status);
                }
                // An empty Boost_Others adds no key at all, rather than an empty string.
                if (isNotEmpty(boostOthers)) {
                    eventHelper.properties.put("Boost_Others", boostOthers);
                }
                boolean need = addCommonProperties(eventHelper.properties);
                // When this is false, the stored values remain and are picked up again on the next
                // call.
                if (need) {
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                    SysApplication.stringParams.put("sslno_Status", "");
                    SysApplication.stringParams.put("sslno_Total_of_heart", "0");
                    SysApplication.stringParams.put("Boost_Others", "");
                }
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_List_No1", "send = " + e);
        }
    }
}
