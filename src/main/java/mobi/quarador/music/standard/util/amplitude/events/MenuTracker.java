/*
 * Gathers fourteen stored menu counters and an optional login entry into one Menu event. Only
 * non-zero counters are sent, and every counter is reset after a send. The outer test reads each
 * counter and LOG_IN_OUT_PLATFORM so that no work is done when nothing is pending. The body then
 * puts each counter as an integer and removes it again when it is "0", so the inner test sees only
 * the entries worth sending. The login entry is keyed by the stored platform name, with the stored
 * status as its value.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the menu item counters and the log in/out status in a single event
 */

public class MenuTracker extends AmplitudeHelper {

    private static MenuTracker instance = null;
    private EventPayload payload = new EventPayload(this);

    public static MenuTracker getBoostOthers() {
        if (instance == null) {
            synchronized (MenuTracker.class) {
                if (instance == null) {
                    instance = new MenuTracker();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            // A fresh JSONObject on each call keeps entries from an earlier send from carrying
            // over into this one.
            payload.properties = new JSONObject();
            payload.name = "Menu";
            // A stored platform with an empty status still passes this test. The body then drops
            // the login entry, so an event goes out only if some counter is non-zero.
            if (isNotZero(getValueOrZero("Playlist_withoutN"))   ||  isNotZero(getValueOrZero("Hearts"))        ||
                isNotZero(getValueOrZero("MenuRewards"))         ||  isNotZero(getValueOrZero("Browser"))       ||
                isNotZero(getValueOrZero("Player"))              ||  isNotZero(getValueOrZero("Connect"))       ||
                isNotZero(getValueOrZero("Artists_withoutN"))    ||  isNotZero(getValueOrZero("Purchases"))     ||
                isNotZero(getValueOrZero("Help"))                ||  isNotZero(getValueOrZero("Articon"))       ||
                isNotZero(getValueOrZero("FanBoard"))            ||  isNotZero(getValueOrZero("Menu_Notifications")) ||
                isNotZero(getValueOrZero("Feedback"))            ||  isNotZero(getValueOrZero("Superfan")) ||
                isNotEmpty(getValueOrEmpty("LOG_IN_OUT_PLATFORM"))
            ) {

                // Example: platform "Email" with status "In" adds the property Email = "In".
                payload.properties.put(getValueOrEmpty("LOG_IN_OUT_PLATFORM"), getValueOrEmpty("LOG_IN_OUT_STATUS"));
                // If either the platform or the status is empty, the entry just put is removed, so
                // a half-filled login pair is never sent.
                if ("".equals(getValueOrEmpty("LOG_IN_OUT_PLATFORM")) || "".equals(getValueOrEmpty("LOG_IN_OUT_STATUS")) ) {
                    payload.properties.remove(getValueOrEmpty("LOG_IN_OUT_PLATFORM"));
                }

                // Each counter goes through the same put-then-remove step. For example, "3" is
                // sent as the integer 3, while "0" is parsed, put and then taken back out. A
                // non-numeric value makes parseInt throw NumberFormatException, which this method
                // does not catch.
                payload.properties.put("Superfan", Integer.parseInt(getValueOrZero("Superfan")));
                if ("0".equals(getValueOrZero("Superfan"))) { payload.properties.remove("Superfan"); }
                payload.properties.put("Feedback", Integer.parseInt(getValueOrZero("Feedback")));
                if ("0".equals(getValueOrZero("Feedback"))) { payload.properties.remove("Feedback"); }
                payload.properties.put("Menu_Notifications", Integer.parseInt(getValueOrZero("Menu_Notifications")));
                if ("0".equals(getValueOrZero("Menu_Notifications"))) { payload.properties.remove("Menu_Notifications"); }
                payload.properties.put("Playlist_withoutN", Integer.parseInt(getValueOrZero("Playlist_withoutN")));
                if ("0".equals(getValueOrZero("Playlist_withoutN"))) { payload.properties.remove("Playlist_withoutN"); }
                payload.properties.put("Hearts", Integer.parseInt(getValueOrZero("Hearts")));
                if ("0".equals(getValueOrZero("Hearts"))) { payload.properties.remove("Hearts"); }
                payload.properties.put("MenuRewards", Integer.parseInt(getValueOrZero("MenuRewards")));
                if ("0".equals(getValueOrZero("MenuRewards"))) { payload.properties.remove("MenuRewards"); }
                payload.properties.put("Browser", Integer.parseInt(getValueOrZero("Browser")));
                if ("0".equals(getValueOrZero("Browser"))) { payload.properties.remove("Browser"); }
                payload.properties.put("Player", Integer.parseInt(getValueOrZero("Player")));
                if ("0".equals(getValueOrZero("Player"))) { payload.properties.remove("Player"); }
                payload.properties.put("Connect", Integer.parseInt(getValueOrZero("Connect")));
                if ("0".equals(getValueOrZero("Connect"))) { payload.properties.remove("Connect"); }
                payload.properties.put("Artists_withoutN", Integer.parseInt(getValueOrZero("Artists_withoutN")));
                if ("0".equals(getValueOrZero("Artists_withoutN"))) { payload.properties.remove("Artists_withoutN"); }
                payload.properties.put("Purchases", Integer.parseInt(getValueOrZero("Purchases")));
                if ("0".equals(getValueOrZero("Purchases"))) { payload.properties.remove("Purchases"); }
                payload.properties.put("Help", Integer.parseInt(getValueOrZero("Help")));
                if ("0".equals(getValueOrZero("Help"))) { payload.properties.remove("Help"); }
                payload.properties.put("Articon", Integer.parseInt(getValueOrZero("Articon")));
                if ("0".equals(getValueOrZero("Articon"))) { payload.properties.remove("Articon"); }
                payload.properties.put("FanBoard", Integer.parseInt(getValueOrZero("FanBoard")));
                if ("0".equals(getValueOrZero("FanBoard"))) { payload.properties.remove("FanBoard"); }

                // This checks for the stored platform name as the key, since the login entry is
                // stored under the platform's name. So a login status alone, with every counter at
                // zero, also sends the event.
                if (    payload.properties.has("Playlist_withoutN")         ||  payload.properties.has("Hearts")   ||
                        payload.properties.has("MenuRewards")               ||  payload.properties.has("Browser")  ||
                        payload.properties.has("Player")                    ||  payload.properties.has("Connect")  ||
                        payload.properties.has("Artists_withoutN")          ||  payload.properties.has("Purchases")||
                        payload.properties.has("Help")                      ||  payload.properties.has("Articon")  ||
                        payload.properties.has("FanBoard")                  ||  payload.properties.has("Menu_Notifications") ||
                        payload.properties.has("Feedback")                  ||  payload.properties.has("Superfan") ||
                        payload.properties.has(getValueOrEmpty("LOG_IN_OUT_PLATFORM"))
                ) {
                    // Logging happens before the resets, so if logEvent throws, the counters stay
                    // stored for the next call.
                    logEvent(payload.name,payload.properties);
                    new StringBuilder("needs.eventProperties = ").append(payload.properties);
                    // Every counter is set back to "0" after a send, including counters that were
                    // already zero.
                    SysApplication.stringParams.put("Feedback","0");
                    SysApplication.stringParams.put("Menu_Notifications","0");
                    SysApplication.stringParams.put("Playlist_withoutN","0");
                    SysApplication.stringParams.put("Hearts","0");
                    SysApplication.stringParams.put("MenuRewards","0");
                    SysApplication.stringParams.put("Browser","0");
                    SysApplication.stringParams.put("Player","0");
                    SysApplication.stringParams.put("Connect","0");
                    SysApplication.stringParams.put("Artists_withoutN","0");
                    SysApplication.stringParams.put("Purchases","0");
                    SysApplication.stringParams.put("Help","0");
                    SysApplication.stringParams.put("Articon","0");
                    SysApplication.stringParams.put("FanBoard","0");
                    SysApplication.stringParams.put("Superfan","0");
                    // Only the status is cleared, and LOG_IN_OUT_PLATFORM keeps its value. Later
                    // calls therefore still pass the outer test, but with an empty status the
                    // login entry is removed, and the event is sent only when a counter is
                    // non-zero.
                    SysApplication.stringParams.put("LOG_IN_OUT_STATUS","");
                }

            }

        } catch (JSONException | NullPointerException e ) {
            // JSON and null-pointer failures are logged, and any remaining counters are left
            // unreset.
            Log.e("Menu","send = "+e);
        }
    }

}
