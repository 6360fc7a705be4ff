/*
 * Sends the MenuButton event with the stored menu button count as an integer MenuButton_withoutN
 * property, then resets that count to "0". A zero count sends nothing. The single shared instance
 * is created on the first getBoostOthers call and keeps one payload whose properties are replaced
 * on each call.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the user click on Menu Button
 */

public class MenuButtonTracker extends AmplitudeHelper {

    private static MenuButtonTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static MenuButtonTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MenuButtonTracker.class) {
                if (instance == null) {
                    instance = new MenuButtonTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "MenuButton";
            // cp holds the raw stored text, which is tested and parsed below.
            String cp = getValueOrZero("MenuButton_withoutN");
            // Example: "4" is sent as MenuButton_withoutN = 4 and then reset; "0" skips both
            // steps.
            if (isNotZero(cp)) {
                payload.properties.put("MenuButton_withoutN", Integer.parseInt(cp));
                logEvent(payload.name,payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                // The reset follows the send, so a count is never zeroed without being logged
                // first.
                SysApplication.stringParams.put("MenuButton_withoutN","0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("MenuButton","send = "+e);
        }
    }

}
