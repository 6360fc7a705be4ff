/*
 * Sends a "Super_star_search" event carrying a search count read from the stored sss_Times value,
 * then resets that value to "0". getBoostOthers returns the single shared instance, and
 * getRecipientId does the reading, sending and reset.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperStarSearchEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SuperStarSearchEvent instance = null;
    public static SuperStarSearchEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SuperStarSearchEvent.class)
            {
                if(instance == null)
                {
                    instance = new SuperStarSearchEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        eventHelper.properties = new JSONObject();
        eventHelper.name = "Super_star_search";
        // The value is read before the try block. A zero count skips sending, so nothing is reset.
        eventHelper.value = getValueOrZero("sss_Times");
        try {
            if (isNotZero(eventHelper.value)) {
                int numberOfpage = Integer.parseInt(eventHelper.value);
                // substring(4) drops "sss_", so a stored "5" is sent as Times = 5. Text that is
                // not an integer throws NumberFormatException, which the catch does not list.
                eventHelper.properties.put("sss_Times".substring(4), numberOfpage);
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                SysApplication.stringParams.put("sss_Times", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Super_star_search", "send = " + e);
        }
    }
}
