/*
 * Subclasses InAppBillingService so a test decides which products billing knows. getSkuDetails
 * answers only the requested ids given to the constructor, each at a fixed price. getBuyIntent
 * always succeeds with a PendingIntent for a store.BUY action that carries the sku and type.
 * consumePurchase records each token before handing on to the parent. paid builds the Intent a buy
 * screen returns after a completed purchase.
 */
package mobi.quarador.music.standard;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * A store as a test installs it (InAppBillingService.install): it knows only the given products and
 * opens its buy screen for them; everything else answers as the unpaid stand-in does.
 */
public final class StoreOffering extends InAppBillingService {
    /**
     * Set once in the constructor. Arrays.asList gives a fixed-size list over the varargs array.
     */
    private final List<String> skus;
    /**
     * Tokens passed to consumePurchase, in call order and with duplicates kept, so a test can
     * check what the app consumed.
     */
    public final List<String> consumed = new ArrayList<>();

    public StoreOffering(String... skus) {
        this.skus = Arrays.asList(skus);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        // Requested ids that are not in skus are dropped silently. Asking for unknown products
        // still gives RESPONSE_CODE 0, with a shorter or empty DETAILS_LIST.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (skus.contains(sku)) {
                // Each entry is a JSON string in the billing API's shape: productId, the requested
                // type, a fixed price, and a title and description built from the sku.
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"NT$30\","
                        + "\"title\":\"Title " + sku + "\",\"description\":\"About " + sku + "\"}");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // The sku and type go along as extras on the wrapped Intent, so whatever handles store.BUY
        // can tell which product was asked for.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(SysApplication.getAppContext(), 0,
                new Intent("store.BUY").putExtra("sku", sku).putExtra("type", type), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        // The token is recorded before the parent runs, and the parent's result is returned
        // unchanged.
        return super.consumePurchase(apiVersion, packageName, purchaseToken);
    }

    /** The buy screen's answer for a completed purchase; the store's signature is the given one. */
    public static Intent paid(String sku, String signature) {
        // The orderId and the purchaseToken tok-1 are fixed, so consumed holds tok-1 once the app
        // consumes a purchase made this way. The caller chooses the signature.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"productId\":\"" + sku
                        + "\",\"purchaseTime\":1,\"purchaseToken\":\"tok-1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }
}
