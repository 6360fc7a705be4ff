/*
 * Reports an in-app purchase to three analytics services, using purchase details held in
 * SysApplication.stringParams. Amplitude receives a revenue record at 70 percent of the price, but
 * only for a non-empty product id on an order whose id does not begin with "testCreditCard".
 * AppsFlyer and the Facebook logger receive the full price in USD on every call that gets that
 * far. The receipt, signature, product id and price entries are cleared after the try block, so
 * they are reset even when a step fails.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;

public class RevenueIapEvent extends AmplitudeHelper {
    private static RevenueIapEvent instance = null;
    private final String eventName = "RevenueIAP";

    public static RevenueIapEvent getBoostOthers() {
        if (instance == null) {
            synchronized (RevenueIapEvent.class) {
                if (instance == null) {
                    instance = new RevenueIapEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Reads only the shared eventData.
     */
    @Override
    public final void getRecipientId() {
        try {
            // Example: a stored "4.99" gives a price of 4.99, and the Amplitude record below
            // carries 4.99 * 0.7 = 3.493. A non-numeric price throws into the catch, so no service
            // is told, and the stored entries are still cleared afterwards.
            double price = Double.parseDouble(getValueOrZero("r_price")) * 1;
            String productId = getValueOrEmpty("r_productId");
            String receipt = getValueOrEmpty("receipt");
            String receiptSignature = getValueOrEmpty("receiptSignature");

            // test orders are not reported to Amplitude as revenue
            if (!getValueOrEmpty("IAP_ORDER_ID").startsWith("testCreditCard") &&
                    isNotEmpty(productId)) {
                new StringBuilder("REVENUE_PRICE * 0.7 = ").append(price * 0.7);
                Revenue revenue = new Revenue()
                        .setProductId(productId)
                        .setPrice(price * 0.7)
                        .setRevenueType("IAP")
                        .setReceipt(receipt, receiptSignature);
                // Amplitude's revenue API records the product, the reduced price, the type "IAP"
                // and the receipt with its signature.
                Amplitude.getInstance().logRevenueV2(revenue);
                new StringBuilder("needs.eventProperties = productId = ").append(productId)
                        .append(", price = ").append(price)
                        .append(", type = IAP, receipt = ").append(receipt)
                        .append(", receiptSignature = ").append(receiptSignature);
            } else {
                new StringBuilder("needs.eventProperties = productId = ").append(productId)
                        .append(", price = ").append(price)
                        .append(", type = IAP, receipt = ").append(receipt)
                        .append(", receiptSignature = ").append(receiptSignature);
            }

            // This is sent after the branch above, so test orders and empty product ids still
            // reach AppsFlyer, with the unreduced price.
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", "IAP");
            eventValue.put("af_content_id", productId);
            eventValue.put("af_currency", "USD");
            com.appsflyer.AppsFlyerLib.getInstance().trackEvent(SysApplication.getInstance(), "af_purchase", eventValue);

            AppEventsLogger logger = AppEventsLogger.newLogger(SysApplication.getInstance().getApplicationContext());
            // BigDecimal.valueOf uses the double's decimal text, so 4.99 is logged as 4.99 rather
            // than as its binary expansion.
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
        } catch (Exception e) {
            Log.e("RevenueIAP", "Exception e = " + e);
        }

        //清空過數據
        SysApplication.stringParams.put("receipt", "");
        // IAP_ORDER_ID is not among the cleared entries, and the price resets to "0.00" rather
        // than "0".
        SysApplication.stringParams.put("receiptSignature", "");
        SysApplication.stringParams.put("r_productId", "");
        SysApplication.stringParams.put("r_price", "0.00");
    }
}
