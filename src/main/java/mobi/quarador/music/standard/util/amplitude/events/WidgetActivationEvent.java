/*
 * Reports a widget activation tied to a chat app name. Sending depends on the stored ArticonShare
 * preference, whose default is "false". When it is "false" and ChatAppName is set, the event is
 * logged with ImpressionNumber 1, and the stored name and impression count are cleared. Any other
 * preference value suppresses the send for this call and resets the preference to "false", so the
 * next call can send.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetActivationEvent extends AmplitudeHelper {

    private static WidgetActivationEvent instance = null;
    private EventPayload eventHelper = new EventPayload(this);

    public WidgetActivationEvent() {}

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static WidgetActivationEvent getBoostOthers() {
        if (instance == null) {
            synchronized (WidgetActivationEvent.class) {
                if (instance == null) {
                    instance = new WidgetActivationEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();
            eventHelper.name = "WidgetActivation";

            String appName = getValueOrEmpty("ChatAppName");
            String articonShare = SysApplication.getInstance().appConfig.preferences.getString("ArticonShare", "false");

            // Example: with ArticonShare "true" and ChatAppName set, this call sends nothing and
            // only resets the preference. The name is not cleared, so the next call sends it.
            if (articonShare.equals("false")) {
                if (isNotEmpty(appName)) {
                    eventHelper.properties.put("ChatAppName", appName);
                    // ImpressionNumber is always 1 in the sent event, whatever count is stored
                    // under that key.
                    eventHelper.properties.put("ImpressionNumber", 1);
                    logEvent(eventHelper.name, eventHelper.properties);
                    new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);

                    //清除事件
                    SysApplication.stringParams.put("ChatAppName", "");
                    SysApplication.stringParams.put("ImpressionNumber", "0");
                }

            } else {
                // apply() writes the preference in the background. The following call still reads
                // "false" through the same preferences object.
                SysApplication.getInstance().appConfig.preferences.edit().putString("ArticonShare", "false").apply();
            }
        } catch (JSONException | NullPointerException e) {
            // Only JSON and null-pointer failures are caught; other exceptions reach the caller.
            Log.e("WidgetActivation", "send = " + e);
        }
    }

}
