/*
 * Reports whether automatic video play is on. Unlike the counter events, it logs an event on every
 * getRecipientId call and never clears what it reads. The Status property prefers a value stored
 * under Auto_Play_Video_Switch. Only when that is empty does it fall back to the live
 * SysApplication.switchVideoPlayOnStart flag, shown as "ON" or "OFF".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动播放开关
 */
public final class AutoPlayVideoSwitchEvent extends AmplitudeHelper {

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static AutoPlayVideoSwitchEvent instance = new AutoPlayVideoSwitchEvent();
    private EventPayload eventHelper = new EventPayload(this);

    private AutoPlayVideoSwitchEvent() {}

    public static AutoPlayVideoSwitchEvent getBoostOthers() {
        return instance;
    }

    @Override
    public final void getRecipientId() {

        try {
            eventHelper.properties = new JSONObject();

            eventHelper.name = "Auto_Play_Video_Switch";

            String status = "OFF";
            if (SysApplication.switchVideoPlayOnStart) {
                status = "ON";
            }
            // Example: nothing stored and the flag true gives {"Status": "ON"}. Any non-empty
            // stored text, such as "OFF", is used as it stands and overrides the flag.
            eventHelper.value = isNotEmpty(getValueOrEmpty("Auto_Play_Video_Switch")) ? getValueOrEmpty("Auto_Play_Video_Switch") : status;

            eventHelper.properties.put("Status", eventHelper.value);


            logEvent(eventHelper.name, eventHelper.properties);
            new StringBuilder("needs.eventProperties = ").append(eventHelper.properties);


        } catch (JSONException | NullPointerException e) {
            // Only JSON and null-pointer failures are caught here; any other exception reaches the
            // caller.
            Log.e("Auto_Play_Video_Switch", "send = " + e);
        }
    }
}
