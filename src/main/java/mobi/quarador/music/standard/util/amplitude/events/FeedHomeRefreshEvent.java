/*
 * Logs the Feed_Home_Refresh analytics event with the recorded refresh count as Times, then resets
 * the count to "0". getBoostOthers lazily creates the shared instance, and each getRecipientId
 * call logs at most one event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedHomeRefreshEvent extends AmplitudeHelper {
    private static FeedHomeRefreshEvent instance = null;
    private EventPayload eventData;

    public FeedHomeRefreshEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static FeedHomeRefreshEvent getBoostOthers() {
        if (instance == null) {
            synchronized (FeedHomeRefreshEvent.class) {
                if (instance == null) {
                    instance = new FeedHomeRefreshEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Feed_Home_Refresh";
            // "fhrTimes".substring(3) drops the three-character prefix "fhr", giving "Times".
            eventData.key = "fhrTimes".substring(3);
            eventData.value = getValueOrZero("fhrTimes");
            // A count of "2" sends {Times: 2} and resets fhrTimes to "0"; a zero count leaves
            // everything unchanged.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("fhrTimes", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Feed_Home_Refresh", "send = " + e);
        }
    }
}
