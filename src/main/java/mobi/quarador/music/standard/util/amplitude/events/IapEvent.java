/*
 * Logs the IAP purchase analytics event with price, account name, hearts added, order id and user
 * type. Afterwards it resets the price, account and hearts keys. getRecipientId on the shared
 * getBoostOthers instance sends only when the recorded price passes isNotZero.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class IapEvent extends AmplitudeHelper {
    private static IapEvent instance = null;
    private final String eventName = "IAP";
    EventPayload eventData;

    public IapEvent() {
        super();
        eventData = new EventPayload(this);
    }

    public static IapEvent getBoostOthers() {
        if (instance == null) {
            synchronized (IapEvent.class) {
                if (instance == null) {
                    instance = new IapEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = eventName;
            String iapValue = getValueOrZero("IAPValue");
            String mailAccount = getValueOrEmpty("Gmail account");
            String addHeart = getValueOrZero("AddingHearts_iap");
            String iapOrderId = getValueOrEmpty("IAP_ORDER_ID");
            if (isNotZero(iapValue)) {
                // IAPValue is parsed as a double and AddingHearts_iap as an int. The hearts count
                // is read from "AddingHearts_iap" but sent as "AddingHearts". A malformed number
                // throws NumberFormatException into the broad catch, so nothing is sent or reset.
                eventData.properties.put("IAPValue", Double.parseDouble(iapValue));
                eventData.properties.put("Gmail account", mailAccount);
                eventData.properties.put("AddingHearts", Integer.parseInt(addHeart));
                eventData.properties.put("OrderID", iapOrderId);
                eventData.properties.put("User_Type", getUserType());
                logEvent(eventData.name, eventData.properties);
                new StringBuilder("needs.eventProperties = ").append(eventData.properties);
                // IAPValue resets to "0.00" while AddingHearts_iap resets to "0". IAP_ORDER_ID is
                // not reset here.
                SysApplication.stringParams.put("IAPValue", "0.00");
                SysApplication.stringParams.put("Gmail account", "");
                SysApplication.stringParams.put("AddingHearts_iap", "0");
            }
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
