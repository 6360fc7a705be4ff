/*
 * Sends "RedeemedReward" with a redeem button count, redeem type, redeem info and price read from
 * SysApplication.stringParams. getRecipientId sends only when the count under "RedeemBotton" is
 * non-zero. The type and info are sent as read, even when empty, and the price goes out as a
 * double. After logging, all four entries are reset: the numbers to "0" and the texts to "".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemedRewardEvent extends AmplitudeHelper {
    private static RedeemedRewardEvent instance = null;
    private EventPayload payload = new EventPayload(this);

    public static RedeemedRewardEvent getBoostOthers() {
        if (instance == null) {
            synchronized (RedeemedRewardEvent.class) {
                if (instance == null) {
                    instance = new RedeemedRewardEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            payload.properties = new JSONObject();
            payload.name = "RedeemedReward";

            String redeemBotton = getValueOrZero("RedeemBotton");
            String redeemType = getValueOrEmpty("RedeemType");
            String redeemInfo = getValueOrEmpty("RedeemInfo");
            String price = getValueOrZero("Price");

            // Example: RedeemBotton "1" with Price "2.5" sends RedeemBotton 1 and Price 2.5,
            // together with whatever type and info are stored.
            if (isNotZero(redeemBotton)) {
                payload.properties.put("RedeemBotton", Integer.parseInt(redeemBotton));
                payload.properties.put("RedeemType", redeemType);
                payload.properties.put("RedeemInfo", redeemInfo);
                // A non-numeric price or count throws NumberFormatException, which the catch below
                // does not cover, so it reaches the caller with nothing cleared.
                payload.properties.put("Price", Double.parseDouble(price));

                logEvent(payload.name, payload.properties);
                new StringBuilder("needs.eventProperties = ").append(payload.properties);

                //清空過數據
                SysApplication.stringParams.put("RedeemBotton", "0");
                SysApplication.stringParams.put("RedeemType", "");
                SysApplication.stringParams.put("RedeemInfo", "");
                SysApplication.stringParams.put("Price", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("RedeemedReward", "send = " + e);
        }
    }
}
