/*
 * Reports a denied photo and media permission as the event "Permission_Photo_And_Media".
 * getBoostOthers lazily creates one shared instance. getRecipientId sends the event only when the
 * flag stored under "PM_Permission" is non-empty, then blanks the flag so each stored denial is
 * sent once.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class PhotoMediaPermissionEvent extends AmplitudeHelper {
    private static PhotoMediaPermissionEvent instance = null;

    private final String eventName = "Permission_Photo_And_Media";
    EventPayload payload = new EventPayload(this);

    public static PhotoMediaPermissionEvent getBoostOthers() {
        if (instance == null) {
            synchronized (PhotoMediaPermissionEvent.class) {
                if (instance == null) {
                    instance = new PhotoMediaPermissionEvent();
                }
            }
        }
        return instance;
    }

    /**
     * The lint suppression allows the log tag below, "Permission_Photo_And_Media", which is longer
     * than the Android tag length check permits.
     */
    @SuppressLint("LongLogTag")
    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = eventName;
            payload.key = "PM_Permission";
            // Dropping the three-character "PM_" prefix gives the property name "Permission", the
            // same name the contacts event uses.
            payload.key = payload.key.substring(3); //去除前序
            payload.value = getValueOrEmpty("PM_Permission");

            if (isNotEmpty(payload.value)) {
                // Only the presence of a stored value matters; the value sent is always "Deny".
                payload.properties.put(payload.key, "Deny");
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                SysApplication.stringParams.put("PM_Permission", "");
            }
        } catch (Exception e) {
            // Any exception is logged here and the flag is left set, so the next call reads the
            // same flag again.
            Log.e("Permission_Photo_And_Media", "send = " + e);
        }
    }
}
