/*
 * Logs the Feed_Home_swipe analytics event with the recorded swipe count as Times, then resets the
 * count to "0". The shared instance comes lazily from getBoostOthers, and one getRecipientId call
 * sends at most one event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class FeedHomeSwipeEvent extends AmplitudeHelper {
    private static FeedHomeSwipeEvent instance = null;
    private EventPayload eventData;

    public FeedHomeSwipeEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static FeedHomeSwipeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (FeedHomeSwipeEvent.class) {
                if (instance == null) {
                    instance = new FeedHomeSwipeEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Feed_Home_swipe";
            // "fhsTimes".substring(3) drops "fhs", giving the property name "Times".
            eventData.key = "fhsTimes".substring(3);
            eventData.value = getValueOrZero("fhsTimes");

            // A count of "5" sends {Times: 5}; a zero count sends and resets nothing.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("fhsTimes", "0");
            }
        } catch (Exception e) {
            Log.e("Feed_Home_swipe", "send = " + e);
        }
    }
}
