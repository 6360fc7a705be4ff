/*
 * Sends SettingSwitch with a Status property and a fixed Menu_Page property. The Status is "True"
 * or "False" from SysApplication.switchAllNotification, unless a stored Status value takes its
 * place. Nothing is reset afterward, so every call sends again. A stored status therefore keeps
 * overriding the live switch until something else changes it. One shared instance is created
 * lazily.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the status of the settings switch on the menu page
 */

public class SettingSwitchTracker extends AmplitudeHelper {

    private static SettingSwitchTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static SettingSwitchTracker getBoostOthers() {
        if (instance == null) {
            synchronized (SettingSwitchTracker.class) {
                if (instance == null) {
                    instance = new SettingSwitchTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "SettingSwitch";
            String status;

            // The live notification flag supplies the default status, which is used when no status
            // is stored.
            if (SysApplication.switchAllNotification) {
                status = "True";
            } else {
                status = "False";
            }

            /**
             * A stored status, when present, takes the place of the current switch state
             */
            if (isNotEmpty(getValueOrEmpty("Status"))) {
                // Example: if the flag is true but "False" is stored, the event reports "False".
                status = getValueOrEmpty("Status");
            }

            if (!TextUtils.isEmpty(status)) {

                payload.properties.put("Status", status);
                payload.properties.put("Menu_Page", "Menu_Page");
                // No stored key is reset after logging, so each later call reports again with the
                // same inputs.
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
            }
        } catch (JSONException | NullPointerException e) {
            // JSON and null-pointer failures are only logged, and no event is sent for that call.
            Log.e("SettingSwitch","send = "+e);
        }
    }

}
