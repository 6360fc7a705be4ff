/*
 * Sends a "SubsPV" event whose "Channel" property is the stored SUBSCRIBE_PAGE_PV value, then
 * clears that value. It does this only when the value names one of three known channels. The
 * single instance comes from getBoostOthers, and getRecipientId reuses its EventPayload for each
 * send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SubsPvEvent extends AmplitudeHelper {

    private EventPayload eventHelper = new EventPayload(this);

    private static SubsPvEvent instance = null;
    /**
     * Creates the one shared instance lazily, checking for null again under the class lock.
     */
    public static SubsPvEvent getBoostOthers(){
        if (instance == null)
        {
            synchronized(SubsPvEvent.class)
            {
                if(instance == null)
                {
                    instance = new SubsPvEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "SubsPV";
            eventHelper.key = "Channel";
            eventHelper.value = getValueOrEmpty("SUBSCRIBE_PAGE_PV");

            // The match is exact and case-sensitive. An unknown channel is neither sent nor
            // cleared, so it is still there on the next call.
            if (isNotEmpty(eventHelper.value) && ("Menu".equals(eventHelper.value) || "Locked_Post".equals(eventHelper.value)
                    || "Social_Login".equals(eventHelper.value))) {
                eventHelper.properties.put(eventHelper.key, eventHelper.value);
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                SysApplication.stringParams.put("SUBSCRIBE_PAGE_PV", "");
            }
        } catch (Exception e) {
            Log.e("SubsPV", "send = " + e);
        }
    }
}
