/*
 * Reports how many side swipes were counted, then resets the count. The single string
 * Activity_Swipe is used as the event name, the property key and the stored counter key. A
 * non-zero count is sent as an integer through the inherited logEvent and then set back to "0", so
 * each swipe is counted in only one event. getBoostOthers lazily builds the one shared instance
 * that callers use.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * 侧滑
 */
public class ActivitySwipeEvent extends AmplitudeHelper {
    private static ActivitySwipeEvent instance = null;
    private final String eventName = "Activity_Swipe";
    private EventPayload eventHelper;

    public ActivitySwipeEvent() {
        eventHelper = new EventPayload(this);
    }

    /**
     * Builds the shared instance on the first call, under the class lock. Later calls return the
     * same object.
     */
    public static ActivitySwipeEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ActivitySwipeEvent.class) {
                if (instance == null) {
                    instance = new ActivitySwipeEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = eventName;
            eventHelper.key = eventName;

            // The count is read under the same key that is reset to "0" after a send. A stored "3"
            // therefore yields {"Activity_Swipe": 3} once, and the next call sees zero and sends
            // nothing.
            eventHelper.value = getValueOrZero(eventName);
            if (isNotZero(eventHelper.value)) {
                eventHelper.properties.put(eventHelper.key, Integer.parseInt(eventHelper.value));
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                //清除事件
                SysApplication.stringParams.put("Activity_Swipe", "0");
            }
        } catch (Exception e) {
            // Logs JSON errors and non-integer counts here. The count is not reset on this path
            // because the reset comes after the send.
            Log.e(eventName, "send = " + e);
        }
    }
}
