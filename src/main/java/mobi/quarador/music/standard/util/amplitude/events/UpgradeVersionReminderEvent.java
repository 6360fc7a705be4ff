/*
 * Reports which kind of upgrade prompt was shown. This class uses its own track method and does
 * not override getRecipientId. The "Optional" value takes priority. If it is non-empty, it is sent
 * as it stands and cleared. Only when it is empty is the "Mandatory" value considered, and that
 * value is reduced to "Y" or "N" before it is sent and cleared.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否提示升级
 */
public final class UpgradeVersionReminderEvent extends AmplitudeHelper {

    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance.
     */
    private static UpgradeVersionReminderEvent instance = new UpgradeVersionReminderEvent();
    private EventPayload eventHelper = new EventPayload(this);

    private UpgradeVersionReminderEvent() {}

    public static UpgradeVersionReminderEvent getBoostOthers() {
        return instance;
    }

    public final void track() {

        try {
            eventHelper.properties = new JSONObject();

            eventHelper.name = "Upgrade_Version_Reminder";

            String optional = getValueOrEmpty("Optional");
            String mandatory = getValueOrEmpty("Mandatory");

            // If both values are set, only Optional is sent and cleared on this call. Mandatory
            // stays stored and is sent on the next call.
            if (isNotEmpty(optional)) {
                eventHelper.properties.put("Optional", optional);
                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                //清除事件
                SysApplication.stringParams.put("Optional", "");

            } else if (isNotEmpty(mandatory)) {

                // Only an exact "Y" is kept. Any other non-empty text, for example "yes", is sent
                // as "N".
                if ("Y".equals(mandatory)) {
                    eventHelper.properties.put("Mandatory", "Y");
                } else {
                    eventHelper.properties.put("Mandatory", "N");
                }

                logEvent(eventHelper.name, eventHelper.properties);
                new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);
                //清除事件
                SysApplication.stringParams.put("Mandatory", "");
            }

        } catch (JSONException | NullPointerException e) {
            // Only JSON and null-pointer failures are caught; other exceptions reach the caller.
            Log.e("UpgradeVersionReminder", "send = " + e);
        }
    }
}
