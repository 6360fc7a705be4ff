/*
 * Sends transport-control click counts (Play, Pause, Forward, Previous) as one "ClicksPlayer"
 * event. Each count is read as a string from SysApplication.stringParams, with a missing key
 * counting as "0". Only nonzero counts become integer properties, and after logging all four are
 * reset to "0" so the next event covers only later clicks. The singleton reuses one EventPayload
 * and replaces its properties object on every call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksPlayerEvent extends AmplitudeHelper {
    private static ClicksPlayerEvent instance;

    private EventPayload eventData = new EventPayload(this);

    public static ClicksPlayerEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ClicksPlayerEvent.class) {
                if (instance == null) {
                    instance = new ClicksPlayerEvent();
                }
            }
        }

        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "ClicksPlayer";
            // Nothing is sent while all counters are still 0
            if ((isNotZero(getValueOrZero("Play")) || isNotZero(getValueOrZero("Pause")) || isNotZero(getValueOrZero("Forward")) || isNotZero(getValueOrZero("Previous")))) {
                // Each count is read again here rather than cached, so the value checked and the
                // value parsed come from separate map lookups.
                if (isNotZero(getValueOrZero("Play"))) {
                    eventData.properties.put("Play", Integer.parseInt(getValueOrZero("Play")));
                }

                if (isNotZero(getValueOrZero("Pause"))) {
                    eventData.properties.put("Pause", Integer.parseInt(getValueOrZero("Pause")));
                }

                if (isNotZero(getValueOrZero("Forward"))) {
                    eventData.properties.put("Forward", Integer.parseInt(getValueOrZero("Forward")));
                }

                if (isNotZero(getValueOrZero("Previous"))) {
                    eventData.properties.put("Previous", Integer.parseInt(getValueOrZero("Previous")));
                }

                // Example: Play "4", Forward "1" and the others "0" sends {"Play":4,"Forward":1};
                // afterwards all four are "0".
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("Play", "0");
                SysApplication.stringParams.put("Pause", "0");
                SysApplication.stringParams.put("Forward", "0");
                SysApplication.stringParams.put("Previous", "0");
                return;
            } else {
                return;
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksPlayer", "send = " + e);
        }

    }
}
