/*
 * Sends an "ArticonSwitch" event holding the stored "Status" and "OffFrom" values, but only when
 * both are non-empty. Both properties go into a fresh JSONObject before the check, so an
 * incomplete pair is simply never logged.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonSwitchEvent extends AmplitudeHelper {
    private static ArticonSwitchEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Lazily creates the singleton, checking again inside the class lock so that only one
     * construction happens.
     */
    public static ArticonSwitchEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ArticonSwitchEvent.class) {
                if (instance == null) {
                    instance = new ArticonSwitchEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        String status;
        String offFrom;
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "ArticonSwitch";
            status = getValueOrEmpty("Status");
            this.payload.properties.put("Status", status);
            offFrom = getValueOrEmpty("OffFrom");
            this.payload.properties.put("OffFrom", offFrom);
            // No stored value is reset here, so a later call with the same Status and OffFrom logs
            // the event again.
            if (isNotEmpty(offFrom) && isNotEmpty(status)) {
                logEvent(this.payload.name, this.payload.properties);
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonSwitch", "send = " + e);
        }
    }
}
