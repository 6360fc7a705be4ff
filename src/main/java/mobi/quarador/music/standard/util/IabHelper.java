/*
 * Wraps the store's billing service behind a callback API. Callers must call startSetup and wait
 * for its listener before anything else. Purchases, inventory queries and consumes share one busy
 * flag that flagStartAsync sets and flagEndAsync clears. A purchase goes out through the service's
 * buy intent and comes back through handleActivityResult, which parses it, verifies it and reports
 * to the saved purchaseListener. Inventory queries and consumes run on a new thread and post their
 * result to the main looper. After dispose, every later public operation throws.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The app's in-app billing helper (billing API v3): binds to the store's billing service,
 * queries what is owned and the product details, runs the purchase flow and consumes purchases.
 * One asynchronous operation runs at a time; listeners are called on the main thread. A purchase
 * counts only when its signature verifies against the app's public key.
 */
public class IabHelper {
    static final String TAG = "IabHelper";

    /**
     * Response codes the service returns. IabResult.isSuccess treats only 0 as success.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Failure codes the helper produces itself, for problems on its side such as a RemoteException
     * or a failed signature check. They are negative, and describe gives each one its text.
     */
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_MISSING_TOKEN = -1007;
    static final int IABHELPER_UNKNOWN_ERROR = -1008;
    static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Item type strings passed to the service. Purchase.itemType holds one of them, and consume
     * accepts only the in-app type.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";

    /** Request code of the purchase screen; SubsManager routes results with this code here. */
    static final int RC_REQUEST = 10002;

    static final int API_VERSION = 3;

    /**
     * Set in the constructor to the application context, so binding and unbinding both go through
     * this one object.
     */
    Context context;
    String signatureBase64;
    /**
     * Null before the connection arrives, after onServiceDisconnected and after dispose. Worker
     * methods copy it to a local and check that local, because the main thread can clear the field
     * while they run.
     */
    IInAppBillingService service;
    ServiceConnection serviceConn;
    /**
     * Bound to the main looper, so worker threads post listener calls here and listeners always
     * run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean debugLog;
    /**
     * Becomes true only when the in-app billing check returns OK. checkSetupDone rejects every
     * operation until then.
     */
    boolean setupDone;
    boolean disposed;
    /**
     * Decides whether loadInventory also queries subscriptions. Its value does not affect whether
     * setup succeeds.
     */
    boolean subscriptionsSupported;
    /**
     * Together with asyncOperation, this is only changed inside the synchronized flag methods.
     * asyncOperation names the running operation for the exception message.
     */
    boolean asyncInProgress;
    String asyncOperation = "";
    /**
     * Saved when the buy screen opens and read later by handleActivityResult, because the store's
     * answer arrives through a separate activity-result call.
     */
    String purchasingItemType;
    PurchaseFinishedListener purchaseListener;

    /** Thrown when an asynchronous operation is started while another one is running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * @param base64PublicKey the app's public key from the store, which every purchase signature
     *                        must verify against
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Binds to the store's billing service and checks that it supports billing; the listener hears
     * the outcome on the main thread.
     */
    public void startSetup(final IabSetupListener listener) {
        // Setup can run only once. A second call throws even if the first one failed before
        // binding.
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        // Android delivers these callbacks on the main thread, so the listener here runs on the
        // main thread as well.
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If dispose ran before the connection arrived, the callback returns at once and
                // the listener is never called.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                String packageName = context.getPackageName();
                try {
                    // In-app support is checked first. If it is missing, setupDone stays false,
                    // the listener gets the service's code, and every later operation throws from
                    // checkSetupDone. Subscription support is checked only after in-app support
                    // passes, and a failure there only narrows what loadInventory queries.
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        subscriptionsSupported = false;
                        result = new IabResult(response, "Error checking for billing v3 support.");
                    } else {
                        subscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                        setupDone = true;
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    }
                } catch (RemoteException e) {
                    // A RemoteException also leaves setupDone false.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug("Setup finished: " + result);
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage restricts the bind to that single package, so only that package's service can
        // answer the intent.
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when nothing matches. The listener is then told at once, on
        // the caller's thread, and serviceConn is cleared so dispose does not try to unbind.
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            serviceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            }
        }
    }

    /** Drops the connection; the helper cannot be used afterwards. */
    public void dispose() {
        logDebug("Disposing.");
        // Works even when setup never completed, since serviceConn is then null. disposed is set
        // before unbinding, so a connection that arrives late returns early, and running worker
        // threads skip posting their results.
        setupDone = false;
        disposed = true;
        if (serviceConn != null) {
            context.unbindService(serviceConn);
            serviceConn = null;
        }
        service = null;
        purchaseListener = null;
    }

    /**
     * Starts buying an in-app product. When the store refuses at once, the listener hears it
     * straight away; otherwise the store's screen opens and the result comes back through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, PurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, listener, extraData);
    }

    /** Starts buying a subscription, as launchPurchaseFlow does for an in-app product. */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, PurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, listener, extraData);
    }

    /**
     * Three preconditions apply: the helper is not disposed, setup is done, and no other
     * asynchronous operation is running; each one throws otherwise. Once started, the busy flag
     * stays set until handleActivityResult or one of the early-failure branches below clears it.
     */
    void launchPurchaseFlow(Activity act, String sku, String itemType, PurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            // A bundle without a response code counts as OK, because getResponseCode maps null to
            // 0.
            int response = getResponseCode(buyIntentBundle.get("RESPONSE_CODE"));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Log.e(TAG, "Unable to buy item, Error response: " + describe(response));
                // Every failure branch clears the busy flag before calling the listener, so the
                // listener itself can start a new operation.
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The listener and item type are saved before the screen opens, because the result
            // reaches handleActivityResult in a later call.
            purchaseListener = listener;
            purchasingItemType = itemType;
            // RC_REQUEST lets handleActivityResult recognize its own result. The empty fill-in
            // intent and zero flags add nothing to the store's intent.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "SendIntentException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException while launching purchase flow for sku " + sku);
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * Hands the store screen's result to the purchase listener. Returns false when the result is
     * not one of this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Callers can forward every activity result here. Other request codes return false before
        // the disposed and setup checks, so unrelated results never throw.
        if (requestCode != RC_REQUEST) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is cleared before any outcome is examined, so every branch below leaves the
        // helper free for the next operation.
        flagEndAsync();

        IabResult result;
        if (data == null) {
            Log.e(TAG, "Null data in IAB activity result.");
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            notifyPurchase(result, null);
            return true;
        }

        // When there are no extras, the code resolves to OK through getResponseCode(null), and
        // purchaseData and dataSignature decide the outcome.
        int responseCode = getResponseCode(data.getExtras() != null ? data.getExtras().get("RESPONSE_CODE") : null);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // RESULT_OK with code OK takes the verify path. RESULT_OK with any other code passes that
        // code on. RESULT_CANCELED always gives -1005. Any other result code gives -1006. Example:
        // the user backs out of the store screen, the activity returns RESULT_CANCELED, and the
        // listener gets IABHELPER_USER_CANCELLED with a null purchase.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                Log.e(TAG, "BUG: either purchaseData or dataSignature is null.");
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                notifyPurchase(result, null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data.");
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                notifyPurchase(result, null);
                return true;
            }
            // Parsing happens before verification, so a verification failure can name the sku. The
            // listener then receives a non-null purchase together with a failure result, so
            // callers must check the result before granting anything.
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                Log.e(TAG, "Purchase signature verification FAILED for sku " + purchase.sku);
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.sku);
                notifyPurchase(result, purchase);
                return true;
            }
            notifyPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(responseCode, "Problem purchashing item.");
            notifyPurchase(result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            notifyPurchase(result, null);
        } else {
            Log.e(TAG, "Purchase failed. Result code: " + resultCode + ". Response: " + describe(responseCode));
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            notifyPurchase(result, null);
        }
        return true;
    }

    private void notifyPurchase(IabResult result, Purchase purchase) {
        // The stored listener is not cleared here. It stays in place until the next launch
        // replaces it or dispose clears it.
        if (purchaseListener != null) {
            purchaseListener.onIabPurchaseFinished(result, purchase);
        }
    }

    /**
     * Queries owned purchases and the details of the given in-app and subscription skus (either
     * list may be null) in the background.
     */
    public void queryInventoryAsync(final List<String> moreItemSkus, final List<String> moreSubsSkus,
                                    final QueryInventoryListener listener) throws IabAsyncInProgressException {
        // Service calls block, so loadInventory runs on a new thread. On failure, inv stays null
        // and the result carries the IabException's code.
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = loadInventory(moreItemSkus, moreSubsSkus);
                } catch (IabException ex) {
                    result = ex.result;
                }
                // The flag is cleared before posting, so the listener can start another operation.
                // If dispose ran in the meantime, nothing is posted.
                flagEndAsync();
                final IabResult finalResult = result;
                final Inventory finalInv = inv;
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, finalInv);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs in a fixed order: owned in-app items, then in-app details, then the same two steps for
     * subscriptions when they are supported. Owned purchases come first because querySkuDetails
     * takes the owned skus from the inventory. The first non-OK code aborts the whole load with
     * that code. A RemoteException becomes -1001 and a JSON error becomes -1002.
     */
    Inventory loadInventory(List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
        try {
            Inventory inv = new Inventory();
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreItemSkus);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying prices of items).");
            }
            if (subscriptionsSupported) {
                r = queryPurchases(inv, ITEM_TYPE_SUBS);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying owned subscriptions).");
                }
                r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSubsSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(r, "Error refreshing inventory (querying prices of subscriptions).");
                }
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /** Adds the owned purchases of one item type whose signatures verify. */
    int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException {
        // Pages through the owned items with the continuation token and stops when the token is
        // null or empty. On each page, a null service gives -1008, a non-OK code is returned
        // unchanged, and a missing list gives -1002.
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            IInAppBillingService s = service;
            if (s == null) {
                return IABHELPER_UNKNOWN_ERROR;
            }
            Bundle ownedItems = s.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(ownedItems.get("RESPONSE_CODE"));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                    || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                    || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                return IABHELPER_BAD_RESPONSE;
            }
            // The data and signature lists are matched by index, so entry i of one belongs with
            // entry i of the other.
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                // Purchases that fail verification are left out, but the loop goes on. Example:
                // with 3 owned items of which 1 has a bad signature, the inventory gets 2
                // purchases and the method returns -1003. loadInventory then throws, so the caller
                // receives a null inventory.
                if (verifyPurchase(signatureBase64, purchaseData, signature)) {
                    inv.addPurchase(new Purchase(itemType, purchaseData, signature));
                } else {
                    Log.w(TAG, "Purchase signature verification **FAILED**. Not adding item.");
                    verificationFailed = true;
                }
            }
            // The token is read only after the page has been processed. An empty token ends the
            // loop.
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /** Adds the details of the owned skus of one item type and of the extra skus asked for. */
    int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // The query list is built from the owned skus of this type plus the extra skus, with
        // duplicates skipped. If the list is empty, the method returns OK without calling the
        // service.
        ArrayList<String> skuList = new ArrayList<String>();
        for (Purchase p : inv.purchaseMap.values()) {
            if (itemType.equals(p.itemType)) {
                skuList.add(p.sku);
            }
        }
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) {
                    skuList.add(sku);
                }
            }
        }
        if (skuList.size() == 0) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        IInAppBillingService s = service;
        if (s == null) {
            return IABHELPER_UNKNOWN_ERROR;
        }
        // The service takes at most 20 skus per call.
        for (int start = 0; start < skuList.size(); start += 20) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST",
                    new ArrayList<String>(skuList.subList(start, Math.min(start + 20, skuList.size()))));
            Bundle skuDetails = s.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
            // A reply without DETAILS_LIST returns the service's code if it is not OK. If the code
            // is OK, the reply is malformed and the method returns -1002. Details already added
            // from earlier chunks stay in the inventory.
            if (!skuDetails.containsKey("DETAILS_LIST")) {
                int response = getResponseCode(skuDetails.get("RESPONSE_CODE"));
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
                inv.addSkuDetails(new SkuDetails(json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Consumes an owned in-app purchase in the background so it can be bought again; the listener
     * hears the outcome on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        // Like queryInventoryAsync, this clears the flag before posting, skips the post after
        // dispose, and hands the listener the original purchase together with the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    consume(purchase);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku);
                } catch (IabException ex) {
                    result = ex.result;
                }
                flagEndAsync();
                final IabResult finalResult = result;
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    void consume(Purchase itemInfo) throws IabException {
        // The checks run in this order: the item must be in-app (else -1010), its token must be
        // present (else -1007), and the service must be connected (else -1008). Only then is the
        // service called. A subscription therefore throws before any service call.
        if (!ITEM_TYPE_INAPP.equals(itemInfo.itemType)) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + itemInfo.itemType + "' can't be consumed.");
        }
        String token = itemInfo.token;
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "Can't consume " + itemInfo.sku + ". No token.");
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + itemInfo.sku + " " + itemInfo);
        }
        IInAppBillingService s = service;
        if (s == null) {
            throw new IabException(IABHELPER_UNKNOWN_ERROR, "Billing service disconnected.");
        }
        try {
            int response = s.consumePurchase(API_VERSION, context.getPackageName(), token);
            // A non-OK service code is thrown with that same code, so the listener's result
            // carries it. A RemoteException becomes -1001.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("Error consuming consuming sku " + itemInfo.sku + ". " + describe(response));
                throw new IabException(response, "Error consuming sku " + itemInfo.sku);
            }
            logDebug("Successfully consumed sku: " + itemInfo.sku);
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + itemInfo, e);
        }
    }

    /** Text for a response code, for messages and logs. */
    static String describe(int code) {
        // Covers every named code plus 2. Any other value falls to the default, so describe(9)
        // returns "9:Unknown IAB Helper Error".
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            case 2: return "2:Unknown";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
            case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
            case IABHELPER_UNKNOWN_ERROR: return "-1008:Unknown error";
            case IABHELPER_INVALID_CONSUMPTION: return "-1010:Invalid consumption attempt";
            default: return code + ":Unknown IAB Helper Error";
        }
    }

    /** The service sends the response code as an Integer, some versions as a Long; none means OK. */
    static int getResponseCode(Object o) {
        // A null code counts as OK, so a bundle without RESPONSE_CODE is treated as success. A
        // Long is narrowed to int, and any other type gives -1002.
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        Log.e(TAG, "Unexpected type for response code: " + o.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * True only when the signature of the purchase data verifies against the public key (RSA,
     * SHA1withRSA); an empty or unusable key verifies nothing.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        // Any exception is caught and turned into false, so callers never see a cryptographic
        // exception. Such exceptions include bad Base64, a key that is not X.509 RSA, or a
        // malformed signature.
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }

    /**
     * Called first by every public operation. The only exceptions are dispose and the request-code
     * check in handleActivityResult.
     */
    void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            Log.e(TAG, "Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized so that the check and the set happen as one step, even when a worker thread
     * calls flagEndAsync at the same time. The exception message names both the requested and the
     * running operation.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Clears the flag unconditionally. Calling it when nothing is running has no effect beyond
     * clearing it again.
     */
    synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    void logDebug(String msg) {
        // Only messages sent through logDebug depend on enableDebugLogging. Errors and warnings go
        // to Log.e and Log.w regardless.
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
