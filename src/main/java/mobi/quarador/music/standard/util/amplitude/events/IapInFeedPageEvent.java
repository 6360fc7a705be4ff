/*
 * Logs the IAP_In_Feed_Page analytics event, recording whether an in-feed purchase offer ended as
 * "Y" or "N", keyed by the recorded offer name. getRecipientId on the shared getBoostOthers
 * instance builds the properties for either status. It sends them only when the MARK lookup is
 * empty and addCommonProperties returns true, then clears three lookup keys for any status.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class IapInFeedPageEvent extends AmplitudeHelper {
    private static IapInFeedPageEvent instance = null;
    private final String eventName = "IAP_In_Feed_Page";
    EventPayload eventData;

    public IapInFeedPageEvent() {
        super();
        eventData = new EventPayload(this);
    }

    public static IapInFeedPageEvent getBoostOthers() {
        if (instance == null) {
            synchronized (IapInFeedPageEvent.class) {
                if (instance == null) {
                    instance = new IapInFeedPageEvent();
                }
            }
        }
        return instance;
    }

    public final void getRecipientId() {
        try {
            eventData.properties = new JSONObject();
            eventData.name = eventName;
            String iapInFeedPage = getValueOrEmpty(eventName);
            String iifPrice = getValueOrZero("iif_Price");
            String iifpStatus = getValueOrEmpty("iifp_status");
            // For status "N", one entry is put: the recorded offer name mapped to "N", or
            // "Superstar" mapped to "N" when that name is empty.
            if (iifpStatus.equals("N")) {
                if ("".equals(iapInFeedPage)) {
                    eventData.properties.put("Superstar", iifpStatus);
                } else {
                    eventData.properties.put(iapInFeedPage, iifpStatus);
                }
                // The && short-circuits, so addCommonProperties runs only when MARK is empty, and
                // its boolean result then decides whether to log.
                if ("".equals(getValueOrEmpty("MARK")) && addCommonProperties(eventData.properties)) {
                    logEvent(eventData.name, eventData.properties);
                    new StringBuilder("N = needs.eventProperties = ").append(eventData.properties);
                }
            } else if (iifpStatus.equals("Y")) {
                if ("".equals(iapInFeedPage)) {
                    eventData.properties.put("Superstar", iifpStatus);
                } else {
                    eventData.properties.put(iapInFeedPage, iifpStatus);
                }
                // "iif_Price".substring(4) strips "iif_" to give "Price". An empty offer name with
                // iif_Price "4.99" yields {Superstar: Y, Price: 4.99}. A malformed price makes
                // Double.parseDouble throw into the catch, skipping the resets below.
                eventData.properties.put("iif_Price".substring(4), Double.parseDouble(iifPrice));
                if ("".equals(getValueOrEmpty("MARK")) && addCommonProperties(eventData.properties)) {
                    logEvent(eventData.name, eventData.properties);
                    new StringBuilder("Y = needs.eventProperties = ").append(eventData.properties);
                }
            }
            // Runs for any status, including one that is neither Y nor N, and also when logging
            // was skipped.
            SysApplication.stringParams.put("iif_Price", "0");
            SysApplication.stringParams.put(eventName, "");
            SysApplication.stringParams.put("iifp_status", "");
        } catch (Exception e) {
            Log.e(eventName, "send = " + e);
        }
    }
}
