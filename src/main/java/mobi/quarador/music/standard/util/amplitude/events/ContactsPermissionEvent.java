/*
 * Reports a denied contacts permission as the analytics event "Permission_Contacts".
 * getBoostOthers lazily creates one shared instance. Each getRecipientId call rebuilds that
 * instance's payload and sends it only when the flag stored under "PC_Permission" is non-empty. It
 * then blanks the flag, so each stored denial is sent once.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ContactsPermissionEvent extends AmplitudeHelper {
    private static ContactsPermissionEvent instance = null;

    private final String eventName = "Permission_Contacts";
    EventPayload payload = new EventPayload(this);

    /**
     * Creates the instance on the first call. The second null check, inside the class lock, stops
     * two threads that both saw null from each creating one.
     */
    public static ContactsPermissionEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ContactsPermissionEvent.class) {
                if (instance == null) {
                    instance = new ContactsPermissionEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = eventName;
            payload.key = "PC_Permission";
            // Dropping the three-character "PC_" prefix gives the property name "Permission".
            payload.key = payload.key.substring(3); //去除前序
            payload.value = getValueOrEmpty("PC_Permission");

            if (isNotEmpty(payload.value)) {
                // The stored flag only decides whether the event is sent. The property value is
                // always the literal "Deny", whatever text was stored.
                payload.properties.put(payload.key, "Deny");
                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);
                //清空過數據
                SysApplication.stringParams.put("PC_Permission", "");
            }
        } catch (Exception e) {
            // Any exception is logged here and the flag stays set, so the next call reads the same
            // flag again.
            Log.e("Permission_Contacts", "send = " + e);
        }
    }
}
