/*
 * Logs the Feed_go analytics event with the recorded count as Times, then resets the count to "0".
 * The instance is the lazily created one from getBoostOthers, and at most one event is sent per
 * getRecipientId call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedGoEvent extends AmplitudeHelper {
    private static FeedGoEvent instance = null;
    private EventPayload eventData;

    public FeedGoEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static FeedGoEvent getBoostOthers() {
        if (instance == null) {
            synchronized (FeedGoEvent.class) {
                if (instance == null) {
                    instance = new FeedGoEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Feed_go";
            // "goTimes".substring(2) drops "go", giving the property name "Times".
            eventData.key = "goTimes".substring(2);
            eventData.value = getValueOrZero("goTimes");
            // A count of "7" sends {Times: 7} and resets goTimes; a zero count does nothing.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("goTimes", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Feed_go", "send = " + e);
        }
    }
}
