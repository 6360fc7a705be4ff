/*
 * Reports the number of right or left swipes that were counted. NumOfSwipeRightOrLeft is both the
 * stored counter key and the property name. A non-zero count is logged as an integer, and the
 * counter is then reset to "0", so each swipe is reported once. getBoostOthers supplies the one
 * shared instance.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRightLeftEvent extends AmplitudeHelper {

    private static SwipeRightLeftEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public SwipeRightLeftEvent() {}

    /**
     * Builds the shared instance on the first call, under the class lock.
     */
    public static SwipeRightLeftEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SwipeRightLeftEvent.class) {
                if (instance == null) {
                    instance = new SwipeRightLeftEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Swipe_RightLeft";
            eventHelper.key = "NumOfSwipeRightOrLeft";
            eventHelper.value = getValueOrZero(eventHelper.key);

            // A zero count sends nothing. A stored "6" is sent as {"NumOfSwipeRightOrLeft": 6} and
            // then reset.
            if (isNotZero(eventHelper.value)) {
                // A non-integer count throws NumberFormatException. Because the catch below takes
                // only JSON and null-pointer errors, that exception reaches the caller.
                eventHelper.properties.put(eventHelper.key, Integer.parseInt(eventHelper.value));
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                //清除事件
                SysApplication.stringParams.put("NumOfSwipeRightOrLeft", "0");
            }
        } catch (JSONException | NullPointerException e) {
            // The counter is not reset on this path, so the count is still there for the next
            // call.
            Log.e("Swipe_RightLeft", "send = " + e);
        }
    }

}
