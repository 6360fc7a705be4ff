/*
 * Sends NotzzCrossApp with the stored cross-app button count, artist, store and open-app values,
 * but only once an artist is stored. After sending, it resets the count to "0" and the artist to
 * empty. The store and open-app values are left as they are. One shared instance, created lazily,
 * reuses its payload across calls.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the cross app button usage
 */

public class NotzzCrossAppTracker extends AmplitudeHelper {

    private static NotzzCrossAppTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static NotzzCrossAppTracker getBoostOthers() {
        if (instance == null) {
            synchronized (NotzzCrossAppTracker.class) {
                if (instance == null) {
                    instance = new NotzzCrossAppTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the cross app counter, artist, store and open-app values in a single event,
     * only when an artist has been stored
     */
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "NotzzCrossApp";
            // The count is read with a zero default but sent as the raw string without parsing, so
            // CrossAppButton arrives as text such as "2".
            String crossAppCount = getValueOrZero("CrossAppButton");
            String artistNames = getValueOrEmpty("Artist");
            String toStore = getValueOrEmpty("GoToStore");
            String openApp = getValueOrEmpty("OpenTheApp");

            // Only the artist decides the send. A count with no artist waits until an artist is
            // stored, while empty store or open-app values are still sent.
            if (isNotEmpty(artistNames)) {
                payload.properties.put("CrossAppButton", crossAppCount);
                payload.properties.put("Artist", artistNames);
                payload.properties.put("GoToStore", toStore);
                payload.properties.put("OpenTheApp", openApp);
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // GoToStore and OpenTheApp are not reset, so they keep their stored values for the
                // next event.
                SysApplication.stringParams.put("CrossAppButton", "0");
                SysApplication.stringParams.put("Artist","");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("NotzzCrossApp","send = "+e);
        }
    }

}
