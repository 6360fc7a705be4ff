/*
 * Sends the counted "Activity" action to analytics and then starts the count again. getBoostOthers
 * hands out one shared instance. Each getRecipientId call reads the ACTIVITY_Times count and, if
 * it is non-zero, logs it as an integer property through the inherited logEvent. It then resets
 * the count to "0", so the same actions are not reported twice.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ActivityEvent extends AmplitudeHelper {
    private static ActivityEvent instance = null;
    private final String eventName = "Activity";
    private EventPayload eventHelper;

    public ActivityEvent() {
        eventHelper = new EventPayload(this);
    }

    /**
     * Creates the shared instance on the first call. The class lock guards the creation step, and
     * later calls return the stored object without locking.
     */
    public static ActivityEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ActivityEvent.class) {
                if (instance == null) {
                    instance = new ActivityEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Activity";
            // Dropping the first 9 characters ("ACTIVITY_") gives the property key "Times". A
            // stored count of "4" is therefore sent as {"Times": 4}.
            eventHelper.key = "ACTIVITY_Times".substring(9);

            eventHelper.value = getValueOrZero("ACTIVITY_Times");
            if (isNotZero(eventHelper.value)) {
                eventHelper.properties.put(eventHelper.key, Integer.parseInt(eventHelper.value));
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                //清除事件
                SysApplication.stringParams.put("ACTIVITY_Times", "0");
            }
        } catch (Exception e) {
            // A non-integer count makes Integer.parseInt throw before the reset. The error is
            // logged here and the stored count stays as it was.
            Log.e("Activity", "send = " + e);
        }
    }
}
