/*
 * Reports the Cool_Down analytics event, which carries either a repeated-identical-comment counter
 * or a too-many-comments counter together with the signed-in user name. getRecipientId on the
 * shared getBoostOthers instance reads both counters and the account name and puts at most one
 * counter into the properties. It logs only when a counter was chosen.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.JSONObject;

public class CoolDownEvent extends AmplitudeHelper {
    private static CoolDownEvent instance = null;
    private final String eventName = "Cool_Down";
    EventPayload eventData;

    public CoolDownEvent() {
        super();
        eventData = new EventPayload(this);
    }

    public static CoolDownEvent getBoostOthers() {
        if (instance == null) {
            synchronized (CoolDownEvent.class) {
                if (instance == null) {
                    instance = new CoolDownEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = eventName;
            String the_same_comment = getValueOrZero("The_Same_Comment");
            String too_many_comments_at_once = getValueOrZero("Too_Many_Comments_At_Once");
            String mUserName = UserAccount.instance.getUserAccount();
            // The_Same_Comment wins when both counters are nonzero. With The_Same_Comment "2" and
            // Too_Many_Comments_At_Once "5", only {The_Same_Comment: 2, User_Name} is sent, yet
            // both counters are reset to "0" below.
            if (isNotZero(the_same_comment) && isNotEmpty(mUserName)) {
                // Integer.parseInt throws NumberFormatException on a non-integer counter. The
                // broad catch logs it, and nothing is sent or reset.
                eventData.properties.put("The_Same_Comment", Integer.parseInt(the_same_comment));
                eventData.properties.put("User_Name", mUserName);
            } else if (isNotZero(too_many_comments_at_once) && isNotEmpty(mUserName)) {
                eventData.properties.put("Too_Many_Comments_At_Once", Integer.parseInt(too_many_comments_at_once));
                eventData.properties.put("User_Name", mUserName);
            }
            // User_Name is put only inside one of the two branches above. Its presence therefore
            // marks that a counter qualified and the user name passed isNotEmpty.
            if (eventData.properties.has("User_Name")) {
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("The_Same_Comment", "0");
                SysApplication.stringParams.put("Too_Many_Comments_At_Once", "0");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
