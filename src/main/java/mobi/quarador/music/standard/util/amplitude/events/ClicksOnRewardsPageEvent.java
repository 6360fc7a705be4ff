/*
 * Reports the rewards-item click count as a "ClicksOnRewardsPage" event with one integer property,
 * CheckRewardsItem, then sets the stored count back to "0". A missing key reads as "0" and nothing
 * is sent.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ClicksOnRewardsPageEvent extends AmplitudeHelper {
    private static ClicksOnRewardsPageEvent instance;

    private EventPayload eventData = new EventPayload(this);

    /**
     * Lazily creates the one shared instance under a lock on this class; later calls return it.
     */
    public static ClicksOnRewardsPageEvent getBoostOthers() {
        if (instance == null) {
            synchronized (ClicksOnRewardsPageEvent.class) {
                if (instance == null) {
                    instance = new ClicksOnRewardsPageEvent();
                }
            }
        }

        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.key = "CheckRewardsItem";
            eventData.name = "ClicksOnRewardsPage";
            eventData.value = getValueOrZero(eventData.key);
            // Example: a stored "2" sends {"CheckRewardsItem":2}, while "0" or a missing key
            // returns at once. Text such as "02" also passes this check and is sent as 2.
            if (isNotZero(eventData.value)) {
                eventData.properties.put(eventData.key, Integer.parseInt(eventData.value));
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                SysApplication.stringParams.put("CheckRewardsItem", "0");
            } else {
                return;
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ClicksOnRewardsPage", "send = " + e);
        }

    }
}
