/*
 * Logs the Emoji_Widget analytics event with Times set to 1 when the EMOJI_WIDGET value was
 * recorded as "1", then blanks that value. The instance used is the lazily created one returned by
 * getBoostOthers.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class EmojiWidgetEvent extends AmplitudeHelper {
    private static EmojiWidgetEvent instance = null;
    private EventPayload eventData;

    public EmojiWidgetEvent() {
        super();
        this.eventData = new EventPayload(this);
    }

    public static EmojiWidgetEvent getBoostOthers() {
        if (instance == null) {
            synchronized (EmojiWidgetEvent.class) {
                if (instance == null) {
                    instance = new EmojiWidgetEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = "Emoji_Widget";
            eventData.key = "Times";
            eventData.value = getValueOrEmpty("EMOJI_WIDGET");
            // Returns early unless the value passes isNotEmpty and equals exactly "1". With "2" or
            // an empty value, nothing is logged and the stored value is left untouched.
            if (!isNotEmpty(eventData.value) || !"1".equals(eventData.value)) {
                new StringBuilder("needs.value = ").append(String.valueOf(eventData.value));
                return;
            }
            // The value here is known to be "1", so Times is always the integer 1.
            eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
            logEvent(eventData.name, eventData.properties);
            new StringBuilder("needs.eventProperties = ").append(eventData.properties);
            // Reset to empty only after logging.
            SysApplication.stringParams.put("EMOJI_WIDGET", "");
        } catch (Exception e) {
            Log.e("Emoji_Widget", "send = " + e);
        }
    }
}
