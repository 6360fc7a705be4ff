/*
 * Stand-in for the store's in-app billing service (no store runs here). It answers that billing
 * is there but that nothing is owned, gives the details of the products in the store's catalogue
 * for this app (catalogue.json beside this class), and makes no purchase: a buy request is
 * refused and a consume finds nothing owned. A client binds to it
 * (action com.android.vending.billing.InAppBillingService.BIND, package com.android.vending) and
 * is handed BINDER. Only a test's own call to install() may put another answering service in its
 * place.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService implements IInAppBillingService {
    static final int RESULT_OK = 0;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The binder a bound client is handed; it carries the service installed last. */
    public static final Binder BINDER = new Binder();

    static {
        install(new InAppBillingService());
    }

    /** For tests only: answers with the given service from now on. */
    public static void install(IInAppBillingService service) {
        BINDER.attachInterface(service, IInAppBillingService.Stub.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return BINDER;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // OK for every api version and type here; the store app answers unsupported versions with
        // an error code.
        return RESULT_OK;
    }

    /** The details of the asked products of that type (inapp or subs) that the catalogue holds. */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<String>();
        try (InputStream in = InAppBillingService.class.getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject product = catalogue.getJSONObject(i);
                if (type.equals(product.getString("type")) && asked.contains(product.getString("productId"))) {
                    details.add(product.toString());
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("the store's catalogue", e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
