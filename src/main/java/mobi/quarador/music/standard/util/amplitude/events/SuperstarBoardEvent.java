/*
 * Reports a fanboard created by a superstar. The stored SUPERSTAR_FANBOARD value is read, and only
 * the exact value "1" is logged, as {"Times": 1}. After logging, the stored value is set back to
 * "". Any other value is neither sent nor cleared.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

/**
 * 超级之星创建fanboard
 */

public class SuperstarBoardEvent extends AmplitudeHelper {

    private static SuperstarBoardEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public SuperstarBoardEvent() {}

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static SuperstarBoardEvent getBoostOthers() {
        if (instance == null) {
            synchronized (SuperstarBoardEvent.class) {
                if (instance == null) {
                    instance = new SuperstarBoardEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "Superstar_Board";

            eventHelper.key = "Times";
            eventHelper.value = getValueOrEmpty("SUPERSTAR_FANBOARD");
            // Only "1" passes. A stored "2" or "yes" is never sent and is never cleared by this
            // method, so it stays in SysApplication.stringParams.
            if (isNotEmpty(eventHelper.value) && "1".equals(eventHelper.value)) {
                // Since only "1" reaches this line, the Times property is always the integer 1.
                eventHelper.properties.put(eventHelper.key, Integer.parseInt(eventHelper.value));
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                //清除事件
                SysApplication.stringParams.put("SUPERSTAR_FANBOARD", "");
            } else {
                new StringBuilder("needs.value = ").append(String.valueOf(eventHelper.value));
            }
        } catch (Exception e) {
            // Any exception is logged, and the stored value is then left as it was.
            Log.e("Superstar_Board", "send = " + e);
        }
    }

}
