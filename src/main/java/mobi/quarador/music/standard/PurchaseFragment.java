/*
 * Shows purchasable products and runs an in-app billing purchase for the one the user taps.
 * onCreate takes the product list from the application cache, or loads it with ProductListTask,
 * and then calls initIab. initIab sets up the billing helper and queries the store for every
 * product path; inventoryListener fills in price, description and title, drops unknown products,
 * consumes purchases already owned, and only then sets inventoryLoaded. A tap goes through
 * purchaseItem to checkGetAccount, which launches the purchase flow; the purchase is then
 * consumed, and consumeListener reports it to the server on a background thread. The billing
 * helper is static and is disposed and cleared in onDestroy, so every callback checks it for null
 * first.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.StartStopCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ConsumeFinishedListener;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabHelper.IabAsyncInProgressException;
import mobi.quarador.music.standard.util.IabResult;
import mobi.quarador.music.standard.util.IabSetupListener;
import mobi.quarador.music.standard.util.Inventory;
import mobi.quarador.music.standard.util.QueryInventoryListener;
import mobi.quarador.music.standard.util.Purchase;
import mobi.quarador.music.standard.util.PurchaseFinishedListener;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SkuDetails;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.DataListener;
import mobi.quarador.music.standard.util.task.ProductListTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseFragment extends Fragment implements AdapterView.OnItemClickListener, SongListListener {

    /**
     * Static, so one helper is shared by all instances. initIab replaces it, and onDestroy
     * disposes it and sets it to null; the callbacks treat null as a sign that the fragment is
     * gone.
     */
    static IabHelper iabHelper;
    /**
     * Gates purchases: checkGetAccount launches the store flow only when this is true. It is set
     * once the inventory query succeeds, or at once when there are no product paths to query.
     */
    boolean inventoryLoaded;
    private boolean created;
    SysApplication app;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Read by PurchaseAdapter2 to size each row.
     */
    int screenHeight;
    AppConfig config;
    ServerClient serverClient;
    ProgressDialog progressDialog;
    PurchaseAdapter2 adapter;
    /**
     * Shared by reference with the adapter. onCreate fills it, and inventoryListener later removes
     * and updates entries in place.
     */
    List<SongInfo> items = new ArrayList<SongInfo>();
    ProductListTask productTask = null;

    /**
     * Index into items of the product being bought. purchaseItem sets it and checkGetAccount reads
     * it.
     */
    private int pendingPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        app = (SysApplication) getActivity().getApplicationContext();
        config = app.appConfig;
        serverClient = config.serverClient;
        prefs = config.preferences;
        editor = prefs.edit();

        // A missing or empty cache triggers a fresh load. Billing is set up only once products are
        // known, because initIab builds its SKU query from items.
        List<SongInfo> cache = SysApplication.getInstance().cachedProducts;
        if (cache == null || cache.size() <= 0) {
            productTask = new ProductListTask(new DataListener() {
                @Override
                public void onItemsLoaded(List<SongInfo> list) {
                    // The loaded list is stored in the application, so later instances take the
                    // cached branch and skip the load.
                    SysApplication.getInstance().cachedProducts = list;
                    items.clear();
                    items.addAll(list);

                    initIab();

                    // The load can finish before onCreateView has created the adapter, so the null
                    // check is needed.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onEmpty() {
                    showMessage(getString(R.string.err_iap_get_app_product_fail));
                }
            });
            productTask.execute();
        } else {
            items.clear();
            items.addAll(cache);
            // On a cache hit billing starts at once; onCreateView later builds the adapter over
            // the already-filled list.
            initIab();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.purchase_fragment, container, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Saved app dimensions take precedence over the display metrics. A stored 0 means nothing
        // was saved, so the display metrics are used instead.
        int screenWidth = prefs.getInt("appWidth", 0);
        int screenHeight = prefs.getInt("appHeight", 0);
        if (screenWidth == 0) {
            screenWidth = dm.widthPixels;
        }
        if (screenHeight == 0) {
            screenHeight = dm.heightPixels;
        }

        ListView listview = (ListView) rootView.findViewById(R.id.purchase_main_list);
        listview.setDivider(null);
        listview.setOnItemClickListener(this);
        adapter = new PurchaseAdapter2(this, getActivity(), items);
        listview.setAdapter(adapter);

        Button buttonfooter = (Button) rootView.findViewById(R.id.purchase_main_footer);
        buttonfooter.setBackgroundResource(R.drawable.hearts_disclaim);
        buttonfooter.setText(getString(R.string.iap_disclaim_1) + "\n" + getString(R.string.iap_disclaim_2));
        // All footer sizes derive from the width. At 1080 pixels the text size is 1080/33 = 32 px
        // (integer division), the padding is 194 left, 27 top and 54 right, and the height is 247.
        buttonfooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 33);
        buttonfooter.setTypeface(SysApplication.typeface);
        buttonfooter.setTextColor((ContextCompat.getColor(getActivity(), R.color.secondary_color)));
        buttonfooter.setPadding((int) (screenWidth * 0.18), (int) (screenWidth * 0.025), (int) (screenWidth * 0.05), 0);
        AppConfig.setViewSize(buttonfooter, screenWidth, (int) (screenWidth * 0.229));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FrequencyUtil.getInstance().browseTimes.put(1, 0);
        // Clears every in-progress flag so all buttons show their normal labels again. The adapter
        // already exists here because onCreateView runs before onResume.
        for(SongInfo info : items) {
            info.explicitChecked = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs after the inventory has loaded. When the activity was started with action superStarIAP,
     * it buys the first product that covers the missing hearts, at 10 hearts per star. For
     * example, 5 stars with a saved Hearts value of 20 leave 30 needed, so the first item in list
     * order with a trackNumber of at least 30 is bought. If no item qualifies, the last item is
     * bought; if the saved hearts already cover the need, nothing happens.
     */
    public void checkSuperStarIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
            int starTotal = intent.getIntExtra("star", 0);

            int needGetHeards = starTotal * 10;
            // Hearts is stored as a string and parsed here; a non-numeric stored value would throw
            // NumberFormatException.
            double totalHeards = needGetHeards - Double.parseDouble(prefs.getString("Hearts", "0"));

            if (totalHeards <= 0) {
                return;
            }

            boolean foundProduct = false;
            for (int i = 0, ii = items.size(); i < ii; i++) {
                SongInfo info = items.get(i);
                if (info.trackNumber >= totalHeards) {
                    foundProduct = true;
                    purchaseItem(i);
                    break;
                }
            }

            if (!foundProduct) {
                purchaseItem(items.size() - 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        super.onActivityResult(requestCode, resultCode, data);
        // handleActivityResult returns false for results that do not belong to the helper's
        // purchase request; only those results are passed on here.
        if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a product load that is still running when the fragment is destroyed.
        if (productTask != null) {
            productTask.cancel(true);
        }
        // Cleanup errors are only logged, so the rest of onDestroy is not interrupted.
        try {
            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
            dismissProgress(progressDialog);
            progressDialog = null;
        } catch (Exception e) {
            Log.e("PurchaseFragment", "onDestroy - Exception - ex: " + e);
        }
    }

    /**
     * Builds a new billing helper with the public key from resources and starts its asynchronous
     * setup. On success it queries the inventory for every item path, and inventoryListener
     * finishes the loading. inventoryLoaded is reset first, so purchases are refused until that
     * query completes.
     */
    void initIab() {
        inventoryLoaded = false;
        iabHelper = new IabHelper(getActivity(), getString(R.string.base64EncodedPublicKey));
        iabHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified
        // listener will be called once setup completes.
        iabHelper.startSetup(new IabSetupListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh, oh! There was a problem setting up in-app billing!
                    String message = getString(R.string.err_iap_setup_fail);
                    String errorMessage = "Error: " + message;
                    Log.e("PurchaseFragment", "error: " + errorMessage);
                    showMessage(errorMessage);
                } else if (iabHelper != null) {
                    try {
                        List<String> additionalSkuList = new ArrayList<String>();

                        for (SongInfo item : items) {
                            // Each product's path is used as its store SKU.
                            additionalSkuList.add(item.path);
                        }

                        if (additionalSkuList.size() > 0) {
                            iabHelper.queryInventoryAsync(additionalSkuList, null, inventoryListener);
                        } else {
                            // With no products there is nothing to query, so loading counts as
                            // done.
                            inventoryLoaded = true;
                        }
                    } catch (IllegalStateException e) {
                        Log.e("PurchaseFragment", "initIab(): IllegalStateException: " + e);
                        ToastHelper.makeToastFromResource(getActivity(), R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                    } catch (IabAsyncInProgressException e) {
                        Log.e("PurchaseFragment", "initIab(): IabAsyncInProgressException: " + e);
                        ToastHelper.makeToastFromResource(getActivity(), R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View button,
                            final int position, long id) {
        purchaseItem(position);
    }

    @Priority(priority = 100)
    private void checkGetAccount() {
        final int item = this.pendingPosition;

        if (inventoryLoaded) {

            final SongInfo song = items.get(item);

            try {
                iabHelper.launchPurchaseFlow(getActivity(), song.path, new PurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (iabHelper != null) {
                            if (result.isFailure()) {
                                Log.e("PurchaseFragment", "Error purchasing: " + result);
                            } else if (purchase.sku.equals(song.path)) {
                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                try {
                                    iabHelper.consumeAsync(purchase, consumeListener);
                                } catch (IabAsyncInProgressException e) {
                                    Log.e("PurchaseFragment", "IabAsyncInProgressException: " + e);
                                }

                                editor.putString("purchase_text", String.valueOf(song.trackNumber));
                                // Drops the first five characters of displayName. The name must be
                                // at least five characters long, or substring throws.
                                editor.putString("purchase_charge", song.displayName.substring(5));
                                editor.putString("r_productId", song.path);
                                // consumeListener later reads these three keys back from prefs for
                                // its analytics events.
                                editor.commit();
                            }
                        }
                    }
                }, "");

            } catch (IabAsyncInProgressException e) {
                Log.e("PurchaseFragment", "IabAsyncInProgressException: " + e);
                ToastHelper.makeToastFromResource(getActivity(), R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
                Log.e("PurchaseFragment", "IllegalStateException: " + e);
                ToastHelper.makeToastFromResource(getActivity(), R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
            }

        } else {
            ToastHelper.makeToastFromResource(getActivity(), R.string.iap_connecting, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finishes the billing load. On failure it only shows an error dialog, and inventoryLoaded
     * stays false, so taps keep showing the connecting toast. On success each product gets its
     * store price (stored in artist), its description, and its title when that title is non-empty.
     * Products with no SKU details are removed through the iterator, since a for-each loop cannot
     * remove elements. Any purchase already owned is consumed and then credited through
     * consumeListener.
     */
    QueryInventoryListener inventoryListener = new QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (iabHelper == null) {
                return;
            }
            if (result.isFailure()) {
                String message = getString(R.string.err_iap_query_inventory_fail);
                String errorMessage = "Error: " + message;
                Log.e("PurchaseFragment", "error: " + errorMessage);
                showMessage(errorMessage);
            } else {
                for (Iterator<SongInfo> it = items.iterator(); it.hasNext(); ) {
                    SongInfo song = it.next();
                    String path = song.path;
                    SkuDetails details = inventory.getSkuDetails(path);

                    // products unknown to the store are dropped from the list
                    if (details == null) {
                        it.remove();
                        continue;
                    }

                    song.artist = details.price;
                    song.setTrackSuffix(details.description);

                    final String title = details.title;
                    if (!TextUtils.isEmpty(title)) {
                        song.title = title;
                    }

                    Purchase purchase = inventory.getPurchase(path);

                    if (purchase != null) {
                        try {
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (IabAsyncInProgressException e) {
                            String message = "Error consuming item. Another async operation in progress.";
                            String errorMessage = "Error: " + message;
                            Log.e("PurchaseFragment", "error: " + errorMessage);
                            showMessage(errorMessage);
                        }
                    }
                }

                // The list must be final before the super-star check runs, because that check
                // picks products by index.
                inventoryLoaded = true;

                adapter.notifyDataSetChanged();
                
                checkSuperStarIntent();
            }
        }
    };

    /**
     * Runs after a purchase has been consumed. On success it reports the order to the server off
     * the main thread. If the server accepts it, it logs the purchase analytics, refreshes the
     * account, closes the progress dialog and, when opened for superStarIAP, finishes the activity
     * with RESULT_OK. Any failure closes the dialog and shows an error.
     */
    ConsumeFinishedListener consumeListener = new ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(final Purchase purchase, IabResult result) {

            if (iabHelper == null) {
                dismissProgress(progressDialog);
                return;
            }

            if (result.isSuccess()) {

                new AsyncTask<Object, Object, Object>() {

                    @Override
                    protected Object doInBackground(Object... params) {
                        Map<String, String> map = new HashMap<String, String>();

                        String account = UserAccount.instance.getUserAccount();
                        map.put("account", account);

                        String orderid = purchase.orderId;

                        // An empty order id is replaced by a test marker followed by the developer
                        // payload, so the server still receives a value.
                        if (TextUtils.isEmpty(orderid)) {
                            orderid = "testCreditCard." + purchase.developerPayload;
                        }

                        AmplitudeUtils.writeData("IAP_ORDER_ID", orderid);

                        map.put("orderid", orderid);
                        map.put("productid", purchase.sku);
                        map.put("security", buildJson("purchase_token", purchase.token).toString());

                        // A one-element array lets the anonymous callback write the outcome. The
                        // task returns whatever value the array holds once sendPurchase returns.
                        final boolean[] done = new boolean[1];
                        serverClient.sendPurchase(map, new ResultCallback() {
                            @Override
                            public void onResult(String resp) {
                                String[] result = ServerClient.parseBracketed(resp);
                                // The report counts as accepted when the second element returned
                                // by parseBracketed is non-empty.
                                done[0] = !result[1].isEmpty();
                            }
                        });

                        return done[0];
                    }

                    @Override
                    protected void onPostExecute(Object result) {

                        // doInBackground always returns a boxed boolean, which is why this cast is
                        // made.
                        Boolean boolResult = (Boolean) result;

                        super.onPostExecute(boolResult);

                        if (boolResult) {
                            // Consumption is successful. Provision content.
                            AmplitudeUtils.writeData("Gmail account", UserAccount.instance.getUserAccount());
                            AmplitudeUtils.writeData("IAPValue", prefs.getString("purchase_charge", "0"));
                            AmplitudeUtils.writeData("r_price", prefs.getString("purchase_charge", "0"));
                            AmplitudeUtils.writeData("r_productId", prefs.getString("r_productId", ""));
                            AmplitudeUtils.writeData("AddingHearts_iap", prefs.getString("purchase_text", "0"));
                            AmplitudeUtils.writeData("iifp_status", "Y");

                            // 购买之后重置数据
                            AmplitudeUtils.resetPurchaseEvents();

                            ServerApi.queryAccount((StartStopCallback) null);
                            dismissProgress(progressDialog);

                            // Only a superStarIAP launch returns a result to its caller; any other
                            // launch leaves the user on the list.
                            Intent intent = getActivity().getIntent();
                            if (intent != null && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        } else {
                            dismissProgress(progressDialog);

                            String message = getString(R.string.err_iap_get_hearts_fail);
                            String errorMessage = "Error: " + message;
                            Log.e("PurchaseFragment", "error: " + errorMessage);
                            showMessage(errorMessage);
                        }
                    }
                }.execute();
            } else {
                dismissProgress(progressDialog);
                String message = getString(R.string.err_iap_consume_fail);
                String errorMessage = "Error: " + message;
                Log.e("PurchaseFragment", "error: " + errorMessage);
                showMessage(errorMessage);
            }
        }
    };

    /**
     * Shared entry point for taps and for the super-star path. It records the position and marks
     * the row, so its button shows the purchasing text until onResume clears it, then starts the
     * purchase. pos must be a valid index into items.
     */
    private void purchaseItem(int pos) {
        this.pendingPosition = pos;

        SongInfo song = adapter.getItemAt(pos);
        song.explicitChecked = true;
        adapter.notifyDataSetChanged();

        checkGetAccount();
    }

    /**
     * Wraps a single key/value pair. A JSONException is only logged, and the object is returned as
     * it stands.
     */
    private static JSONObject buildJson(String key, String value) {
        JSONObject result = new JSONObject();

        try {
            result.put(key, value);
        } catch (JSONException e) {
            Log.e("PurchaseFragment", "JSONException ==" + e);
        }

        result.toString();

        return result;
    }

    /**
     * Static and accepts null, so callbacks can pass the field whether or not a dialog was ever
     * created.
     */
    static void dismissProgress(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String msg) {
        // Skips the dialog when the activity is already finishing.
        if (!getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(msg);
            builder.setNeutralButton("OK", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to PermissionHelper, with this fragment as the target.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Required by SongListListener; this screen ignores changes to the song list.
     */
    @Override
    public void onSongsAdded(int addedCount, List<String> titles) {
    }

    @Override
    public void onSongsRemoved(int removedCount, List<String> titles) {
    }


}
