/*
 * Sends Notzz page player click counts as one "ClicksNotzzPagePlayer" event. The counts are stored
 * as strings in SysApplication.stringParams, where a missing key reads as "0". Only nonzero counts
 * become integer properties, and after logging both are reset to "0" so each event carries only
 * the clicks since the previous send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksNotzzPagePlayerEvent extends AmplitudeHelper {
    private static ClicksNotzzPagePlayerEvent instance;

    private EventPayload eventData = new EventPayload(this);

    public static ClicksNotzzPagePlayerEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ClicksNotzzPagePlayerEvent.class) {
                if (instance == null) {
                    instance = new ClicksNotzzPagePlayerEvent();
                }
            }
        }

        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "ClicksNotzzPagePlayer";
            // Nothing is sent while both counters are still 0
            if ((isNotZero(getValueOrZero("NotzzPlay")) || isNotZero(getValueOrZero("NotzzPause")))) {
                // Example: NotzzPlay "3" with NotzzPause missing gives {"NotzzPlay":3}; the pause
                // key is left out rather than sent as 0.
                if (isNotZero(getValueOrZero("NotzzPlay"))) {
                    eventData.properties.put("NotzzPlay", Integer.parseInt(getValueOrZero("NotzzPlay")));
                }

                if (isNotZero(getValueOrZero("NotzzPause"))) {
                    eventData.properties.put("NotzzPause", Integer.parseInt(getValueOrZero("NotzzPause")));
                }

                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // The resets run only after logEvent, so a JSONException from put keeps the counts
                // for the next call.
                SysApplication.stringParams.put("NotzzPlay", "0");
                SysApplication.stringParams.put("NotzzPause", "0");
                return;
            } else {
                return;
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksNotzzPagePlayer", "send = " + e);
        }

    }
}
