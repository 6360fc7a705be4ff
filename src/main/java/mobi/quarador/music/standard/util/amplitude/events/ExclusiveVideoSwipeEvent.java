/*
 * Logs the Exclusive_video_swipe analytics event carrying the recorded swipe count as Times, then
 * resets the count to "0". The shared instance is created lazily by getBoostOthers, and each
 * getRecipientId call sends at most one event.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveVideoSwipeEvent extends AmplitudeHelper {
    private static ExclusiveVideoSwipeEvent instance = null;
    private EventPayload eventData;

    public ExclusiveVideoSwipeEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static ExclusiveVideoSwipeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ExclusiveVideoSwipeEvent.class) {
                if (instance == null) {
                    instance = new ExclusiveVideoSwipeEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Exclusive_video_swipe";
            // "vsTimes".substring(2) removes the two-character prefix "vs" and yields "Times".
            eventData.key = "vsTimes".substring(2);
            eventData.value = getValueOrZero("vsTimes");

            // With vsTimes at "4", the event is {Times: 4}; a zero count sends and resets nothing.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("vsTimes", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Exclusive_video_swipe", "send = " + e);
        }
    }
}
