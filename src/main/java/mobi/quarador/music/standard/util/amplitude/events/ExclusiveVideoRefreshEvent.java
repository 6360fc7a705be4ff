/*
 * Logs the Exclusive_Video_Refresh analytics event carrying the recorded refresh count as Times,
 * then resets that count to "0". getBoostOthers creates the shared instance lazily, and each
 * getRecipientId call sends at most one event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveVideoRefreshEvent extends AmplitudeHelper {
    private static ExclusiveVideoRefreshEvent instance = null;
    private EventPayload eventData;

    public ExclusiveVideoRefreshEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static ExclusiveVideoRefreshEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ExclusiveVideoRefreshEvent.class) {
                if (instance == null) {
                    instance = new ExclusiveVideoRefreshEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Exclusive_Video_Refresh";
            // "evr_Times".substring(4) drops the four-character prefix "evr_", leaving the
            // property name "Times".
            eventData.key = "evr_Times".substring(4);
            eventData.value = getValueOrZero("evr_Times");

            // With evr_Times at "3", the event is {Times: 3}; a zero count logs and resets
            // nothing.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("evr_Times", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Exclusive_Video_Refresh", "send = " + e);
        }
    }
}
