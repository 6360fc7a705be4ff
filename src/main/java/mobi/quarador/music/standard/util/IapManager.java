/*
 * Drives in-app heart purchases. It loads the product list, from the application cache or a
 * ProductListTask, and sets up the billing helper. SetupListener and InventoryHandler then fill in
 * store prices, set billingReady and start the first boost. boost picks a product by the hearts
 * still missing and launches the purchase flow. PurchaseListener, ConsumeListener, ConsumeTask and
 * ApiCallback2 then consume the item, credit it on the server and finish through the
 * BoostCallback. These classes share the manager's fields, the static helper and the progress
 * dialog.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.task.ProductListTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class IapManager
{
    static final String TAG = "IAPManager";

    /**
     * Created by PurchaseListener after a successful purchase and dismissed by whichever step ends
     * the flow; it may still be null when a step checks it.
     */
    public ProgressDialog progressDialog;
    /**
     * getInstance reuses this only while billingReady is true; otherwise a new manager replaces
     * it.
     */
    public static IapManager instance;
    /**
     * Static and shared with the listener classes, each of which treats null as a disposed helper
     * and stops; setupBilling replaces it on every call.
     */
    public static IabHelper billingHelper;
    /** 相关产品ID列表 */
    List<SongInfo> products = new ArrayList<>();
    /**
     * Set false when setup starts, and true once inventory is merged or there are no ids to query;
     * purchaseProduct refuses to buy until then.
     */
    public boolean billingReady;

    ConsumeFinishedListener consumeListener = new ConsumeListener(this);

    QueryInventoryListener inventoryListener = new InventoryHandler(this);
    
    SharedPreferences prefs;
    ServerClient serverClient;
    Context context;
    /**
     * The boost arguments from the constructor are kept here so InventoryHandler can start the
     * first boost once inventory arrives.
     */
    BoostSource boostSource;
    BoostCallback callback;
    int hearts;

    public IapManager(BoostSource source, int hearts, BoostCallback callback)
    {
        SysApplication app = SysApplication.getInstance();
        prefs = app.appConfig.preferences;
        serverClient = app.appConfig.serverClient;
        context = app;
        this.boostSource = source;
        this.hearts = hearts;
        this.callback = callback;

        // A non-empty cached list skips the network load and starts setup at once. Otherwise
        // ProductListTask loads the list, and ProductsLoadListener caches it and starts setup.
        List<SongInfo> list = SysApplication.getInstance().cachedProducts;
        if (list != null && list.size() > 0)
        {
            products.clear();
            products.addAll(list);
            setupBilling();
        } else
        {
            new ProductListTask(new ProductsLoadListener(this)).execute();
        }
    }

    public static IapManager getInstance(BoostSource source, int hearts, BoostCallback callback)
    {
        // A manager that is not ready is discarded and rebuilt, which restarts loading and setup.
        // A ready instance is returned without taking these arguments, so the caller passes them
        // to boost.
        if (instance == null || !instance.billingReady)
        {
            instance = new IapManager(source, hearts, callback);
        }

        return instance;
    }

    final void setupBilling()
    {
        // Cleared first, so no purchase starts against the new helper until SetupListener and
        // InventoryHandler finish.
        billingReady = false;
        String key = context.getString(R.string.base64EncodedPublicKey);
        billingHelper = new IabHelper(context, key);
        billingHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        billingHelper.startSetup(new SetupListener(this));
    }

    /**
     * Helper function to build a json object.
     *
     * @param key
     *            json key
     * @param value
     *            json value
     * @return a json object in format: {"key": value}
     */
    static JSONObject buildJson(String key, String value)
    {
        // A JSONException is only logged, so the result may be an empty object but is never null.
        JSONObject json = new JSONObject();

        try
        {
            json.put(key, value);
        } catch (JSONException e)
        {
            Log.e(TAG, "JSONException ==" + e);
        }
        return json;
    }

    private void purchaseProduct(int position)
    {
        if (billingReady)
        {
            // Buying needs billingReady, a non-empty list, an in-range position and a current
            // activity. An out-of-range position returns silently; the other failures show a
            // toast.
            if (products.size() == 0)
            {
                ToastHelper.makeToastFromResource(context, R.string.err_iap_no_list, Toast.LENGTH_LONG).show();
                return;
            }
            if (position >= 0 && position < products.size())
            {
                SongInfo product = products.get(position);
                Activity current = SysApplication.getInstance().currentActivity;

                if (current == null)
                {
                    ToastHelper.makeToastFromResource(context, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                    return;
                }

                try
                {
                    // The product's path is used as the store SKU. If the helper is busy or not
                    // set up, the user gets a toast instead of a purchase.
                    billingHelper.launchPurchaseFlow(current, product.path, new PurchaseListener(this, product), "");
                } catch (IabHelper.IabAsyncInProgressException e)
                {
                    Log.e(TAG, "IabAsyncInProgressException: " + e);
                    ToastHelper.makeToastFromResource(context, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                } catch (IllegalStateException e)
                {
                    Log.e(TAG, "IllegalStateException: " + e);
                    ToastHelper.makeToastFromResource(context, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                }
            }
        } else
        {
            // While setup is still running, the user only sees a connecting toast.
            ToastHelper.makeToastFromResource(context, R.string.iap_connecting, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Buys the listed product with the given id; an id that is not listed buys nothing.
     */
    public final void purchase(String productId)
    {
        // Ids are matched against product paths in list order; the first match is bought.
        for (int i = 0; i < products.size(); i++)
        {
            if (products.get(i).path.equals(productId))
            {
                purchaseProduct(i);
                return;
            }
        }
        new StringBuilder("purchase - product not listed: ").append(productId);
    }

    /**
     * Buys the first product that covers the missing hearts, or the last product if none does.
     */
    public final void boost(BoostSource source, int hearts, BoostCallback callback)
    {
        // The source is stored before any early return, so a later consume reports it even when
        // this call buys nothing.
        this.boostSource = source;
        int sz = products.size();
        if (sz == 0)
        {
            ToastHelper.makeToastFromResource(this.context, R.string.err_iap_no_list, Toast.LENGTH_LONG).show();
            return;
        }
        if (hearts <= 0)
        {
            return;
        }

        // The missing hearts are the requested amount minus the stored Hearts balance. For
        // example, hearts 50 and a stored "30" give delta 20; a balance at or above the request
        // returns without a purchase.
        double delta = hearts - Double.parseDouble(prefs.getString("Hearts", "0"));
        if (delta <= 0)
        {
            return;
        }
        // The callback is set only when a purchase will be attempted, so an early return keeps the
        // earlier callback.
        this.callback = callback;
        boolean located = false;
        for (int i = 0; i < sz; i++)
        {
            SongInfo product = products.get(i);
            // The first product in list order whose trackNumber covers delta is bought. With
            // products of 10, 25 and 50 and delta 20, the 25 product is chosen; list order
            // decides, not size.
            if (product.trackNumber >= delta)
            {
                purchaseProduct(i);
                located = true;
                break;
            }
        }
        if (!located)
        {
            // If no product covers the gap, the last product in the list is bought instead.
            purchaseProduct(products.size() - 1);
        }
    }
}
