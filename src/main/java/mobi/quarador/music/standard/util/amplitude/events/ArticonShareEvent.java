/*
 * Reports an "ArticonShare" event built from three stored values: the share target, the articon
 * name and a hearts amount. Only the share target decides whether anything is sent. When it is
 * present, the event is logged, a persistent "ArticonShare" preference is set to "true", and all
 * three stored values are reset. Each getRecipientId call starts the shared EventPayload's
 * properties afresh.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticonShareEvent extends AmplitudeHelper {
    private static ArticonShareEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    /**
     * Creates the instance on first use, with a second null check inside the class lock so that
     * threads racing on the first call construct it once.
     */
    public static ArticonShareEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ArticonShareEvent.class) {
                if (instance == null) {
                    instance = new ArticonShareEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public final void getRecipientId() {
        String articonName;
        String heartsNum;
        try {
            this.payload.properties = new JSONObject();
            this.payload.name = "ArticonShare";
            String shareTo = getValueOrEmpty("ShareTo");
            articonName = getValueOrEmpty("ArticonName");
            heartsNum = getValueOrEmpty("AddingHearts_articonshare");
            // ArticonName and the hearts amount are put even when empty, because the ShareTo check
            // alone gates the send.
            if (isNotEmpty(shareTo)) {
                this.payload.properties.put("ShareTo", shareTo);
                this.payload.properties.put("ArticonName", articonName);
                // the property is sent under the shortened key "AddingHearts"
                this.payload.properties.put("AddingHearts_articonshare".substring(0, 12), heartsNum);
                logEvent(this.payload.name, this.payload.properties);
                // apply() commits the SharedPreferences change asynchronously, so this call does
                // not block on disk.
                SysApplication.getInstance().appConfig.preferences.edit().putString("ArticonShare", "true").apply();
                new StringBuilder("needs.eventProperties = ").append(this.payload.properties);
                SysApplication.stringParams.put("ShareTo", "");
                SysApplication.stringParams.put("ArticonName", "");
                // Hearts go back to "0.00" rather than "", unlike the two text entries above.
                SysApplication.stringParams.put("AddingHearts_articonshare", "0.00");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArticonShare", "send = " + e);
        }
    }
}
