/*
 * Runs the in-app credit purchase screen, from the product list through the store purchase to
 * reporting the purchase to the server. Products come from the application-wide cache or from
 * ProductListTask. initIab then sets up billing and queries the store for each product's SKU, held
 * in path. inventoryListener fills in the store details and sets iabReady. A tap, or a
 * superStarIAP intent, goes through selectItem and purchaseAction to launchPurchaseFlow. The
 * purchase is then consumed, and consumeListener sends the order to the server and writes
 * analytics. Every billing callback returns early once onDestroy has nulled iabHelper.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.StartStopCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabHelper.IabAsyncInProgressException;
import mobi.quarador.music.standard.util.IabResult;
import mobi.quarador.music.standard.util.ConsumeFinishedListener;
import mobi.quarador.music.standard.util.IabSetupListener;
import mobi.quarador.music.standard.util.QueryInventoryListener;
import mobi.quarador.music.standard.util.Inventory;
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

public class PurchaseActivityNew extends BaseDrawerActivity implements
        AdapterView.OnItemClickListener, SongListListener {
    static final String TAG = PurchaseActivityNew.class.getSimpleName();

    private boolean loaded = true;

    /**
     * Product rows. This same list object is handed to PurchaseAdapter, so it is changed in place
     * (clear, addAll, iterator removal) rather than replaced, and the adapter sees each change
     * after notifyDataSetChanged.
     */
    List<SongInfo> items = new ArrayList<>();

    IabHelper iabHelper;
    /**
     * Starts false, and only the inventory listener or an empty SKU list sets it true. While it is
     * false, purchaseAction shows a connecting toast instead of buying.
     */
    boolean iabReady;
    PurchaseAdapter adapter;
    /**
     * Shown while a bought item is consumed and reported. Each outcome path of consumeListener
     * dismisses it through the null-safe dismissDialog.
     */
    ProgressDialog progressDialog;
    /**
     * Index of the row most recently passed to selectItem.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.purchase_main_new, contentFrame);

        setupHeader(false, "#10ececec", R.drawable.menu_back);

        // Products cached on the application object by an earlier visit skip the server fetch, and
        // billing setup starts at once with those rows.
        List<SongInfo> itemCache = SysApplication.getInstance().cachedProducts;
        if (itemCache != null && itemCache.size() > 0) {
            items.clear();
            items.addAll(itemCache);

            initIab();
        } else {
            // Otherwise the list is fetched, cached app-wide, copied into items, and only then is
            // billing set up. The adapter null check covers a callback that comes before the
            // adapter below is created.
            new ProductListTask(new DataListener() {
                @Override
                public void onItemsLoaded(List<SongInfo> songs) {
                    SysApplication.getInstance().cachedProducts = songs;

                    items.clear();
                    items.addAll(songs);

                    initIab();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onEmpty() {
                    // With no products, billing is never set up, so iabReady stays false and taps
                    // only bring up the connecting toast.
                    showAlert(getString(R.string.err_iap_get_app_product_fail));
                }
            }).execute(new String[0]);
        }

        final ListView listView = (ListView) findViewById(R.id.purchase_main_list);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        adapter = new PurchaseAdapter(this, this, items);
        listView.setAdapter(adapter);

        Button purchaseFooter = (Button) findViewById(R.id.purchase_main_footer);
        purchaseFooter.setBackgroundResource(R.drawable.hearts_disclaim);
        purchaseFooter.setText(getString(R.string.iap_disclaim_1) + "\n"
                + getString(R.string.iap_disclaim_2));
        // Footer sizes scale with screen width. For a width of 1080 the text is 1080/33 px, the
        // left, top and right padding are 194, 27 and 54, and the height is (int)(1080*0.229) =
        // 247.
        purchaseFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 33);
        purchaseFooter.setTypeface(SysApplication.typeface);
        purchaseFooter.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
        purchaseFooter.setPadding((int) (screenWidth * 0.18), (int) (screenWidth * 0.025), (int) (screenWidth * 0.05), 0);
        AppConfig.setViewSize(purchaseFooter, screenWidth, (int) (screenWidth * 0.229));
    }

    @Override
    protected void onResume() {
        super.onResume();

        FrequencyUtil.getInstance().browseTimes.put(1,0);

        // explicitChecked marks the tapped row. Clearing it here removes the highlight left from a
        // previous purchase attempt.
        for (SongInfo song : items) {
            song.explicitChecked = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 超星中心点进来购买
     */
    public final void handleSuperStarIntent() {
        Intent intent = getIntent();

        if (null != intent && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
            boolean found = false;
            // Target hearts are star times 10, minus the stored Hearts value. For example, star 3
            // with Hearts "12" gives a need of 18. Rows with trackNumber 10, 20 and 50 then select
            // index 1, the first whose trackNumber is at least 18. A need of zero or less selects
            // nothing.
            double stars = intent.getIntExtra("star", 0) * 10;
            String hearts = prefs.getString("Hearts", "0");
            double need = stars - Double.parseDouble(hearts);
            if (need > 0) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    double hearts1 = items.get(i).trackNumber;
                    if (hearts1 >= need) {
                        found = true;
                        selectItem(i);
                        break;
                    }
                }

                // When no row's trackNumber covers the need, the last row is chosen.
                if (!found) {
                    selectItem(items.size() - 1);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing and nulling iabHelper is what the iabHelper == null checks in the listeners
        // detect, so billing callbacks that arrive after destruction return early.
        try {
            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
            dismissDialog(progressDialog); progressDialog = null;
        } catch (Exception ex) {
            Log.e(TAG, "onDestroy - Exception - ex: " + ex);
        }
    }

    @Override
    final void setupHeader(boolean confirmable, String headerColor, int leftButton) {
        super.setupHeader(confirmable, headerColor, leftButton);
        LinearLayout mainCoverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainCoverLayout);

        final TextView textView = (TextView) this.findViewById(R.id.backpress_pagename);
        textView.setText(getResources().getText(R.string.menu_credit));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 配置IAB
     */
    final void initIab() {
        // Each call creates a new helper and clears readiness. Setup is asynchronous, and
        // readiness comes back only through the inventory query or an empty SKU list.
        iabReady = false;

        iabHelper = new IabHelper(this, getString(R.string.base64EncodedPublicKey));
        iabHelper.enableDebugLogging(true);
        iabHelper.startSetup(new IabSetupListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    String error = getString(R.string.err_iap_setup_fail);
                    Log.e(TAG, "error: " + "Error: " + error);
                    showAlert("Error: " + error);
                    return;
                }

                // Covers the activity being destroyed while setup was running.
                if (iabHelper == null) {
                    return;
                }

                try {
                    // Each product's path is the SKU queried from the store.
                    List<String> additionalSkuList = new ArrayList<>();
                    for (SongInfo product : items) {
                        additionalSkuList.add(product.path);
                    }
                    if (additionalSkuList.size() > 0) {
                        iabHelper.queryInventoryAsync(additionalSkuList, null, inventoryListener);
                    } else {
                        iabReady = true;
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "initIab(): IllegalStateException: " + e);
                    ToastHelper.makeToastFromResource(PurchaseActivityNew.this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                } catch (IabAsyncInProgressException e) {
                    Log.e(TAG, "initIab(): IabAsyncInProgressException: " + e);
                    ToastHelper.makeToastFromResource(PurchaseActivityNew.this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    QueryInventoryListener inventoryListener =
            new QueryInventoryListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null) {
                        return;
                    }

                    // Is it a failure?
                    if (result.isFailure()) {
                        String error = getString(R.string.err_iap_query_inventory_fail);
                        Log.e(TAG, "error: " + "Error: " + error);
                        showAlert("Error: " + error);
                        return;
                    }

                    // An explicit iterator lets rows be removed during the loop. A product the
                    // store returned no details for is dropped, so the list keeps only SKUs the
                    // store knows.
                    for (Iterator<SongInfo> it = items.iterator(); it.hasNext(); ) {
                        SongInfo product = it.next();
                        String item = product.path;
                        SkuDetails details = inventory.getSkuDetails(item);
                        if (details == null) {
                            it.remove();
                            continue;
                        }

                        // Store details overwrite the row text: description goes to artist and the
                        // price goes through setTrackSuffix. The title is replaced only when the
                        // store's is non-empty, so a blank store title keeps the earlier one.
                        product.artist = details.description;
                        product.setTrackSuffix(details.price);
                        String title = details.title;
                        if (!TextUtils.isEmpty(title)) {
                            product.title = title;
                        }

                        // Check for item purchases. If we own the item, consume it again.
                        Purchase purchase = inventory.getPurchase(item);
                        // An already owned product is consumed here. consumeListener then reports
                        // it to the server the same way as a new purchase, and progressDialog may
                        // still be null at this point, which dismissDialog tolerates.
                        if (purchase != null) {
                            try {
                                iabHelper.consumeAsync(purchase, consumeListener);
                            } catch (IabAsyncInProgressException e) {
                                String error = "Error consuming item. Another async operation in progress.";
                                Log.e(TAG, "error: " + "Error: " + error);
                                showAlert("Error: " + error);
                            }
                        }
                    }

                    // Readiness is set even while a consume started above is still pending.
                    // handleSuperStarIntent runs only now because it needs the filtered list and
                    // iabReady.
                    iabReady = true;
                    adapter.notifyDataSetChanged();

                    handleSuperStarIntent();
                }
            };

    // Called when consumption is complete
    ConsumeFinishedListener consumeListener = new ConsumeFinishedListener() {
        public void onConsumeFinished(final Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) {
                dismissDialog(progressDialog);
                return;
            }

            if (result.isSuccess()) {

                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        boolean is_sucess = false;
                        String gmail;
                        String orderid;
                        String security;
                        String productid;
                        Map<String, String> map = new HashMap<>();
                        // The request carries account, orderid, productid and security.
                        gmail = UserAccount.instance.getUserAccount();
                        map.put("account", gmail);
                        // When the purchase has no order id, a substitute is built from
                        // "testCreditCard." plus purchaseTime.
                        if(!TextUtils.isEmpty(purchase.orderId))
                            orderid = purchase.orderId;
                        else
                            orderid = "testCreditCard."+purchase.purchaseTime;
                        AmplitudeUtils.writeData("IAP_ORDER_ID", orderid);
                        map.put("orderid", orderid);
                        productid = purchase.sku;
                        map.put("productid", productid);
                        String token = purchase.token;
                        // The purchase token is wrapped as {"purchase_token": token} and sent as
                        // the security field.
                        JSONObject obj = buildJson("purchase_token", token);
                        security = obj.toString();
                        map.put("security", security);
                        // holds the result reported by the callback
                        boolean[] isPurchaseSuccess = new boolean[]{false};
                        userInfo.sendPurchase(map, new ResultCallback() {
                            @Override
                            public void onResult(String resultContent) {
                                // The server reply counts as success when the second element
                                // returned by parseBracketed is non-empty.
                                isPurchaseSuccess[0] = !ServerClient.parseBracketed(resultContent)[1].isEmpty();
                            }
                        });
                        // The flag is read as soon as sendPurchase returns, so it holds whatever
                        // the callback had set by then.
                        is_sucess = isPurchaseSuccess[0];
                        return Boolean.valueOf(is_sucess);
                    }



                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // o is the Boolean returned by doInBackground; its string form is parsed
                        // back here.
                        if(Boolean.valueOf(o.toString())) {
                            AmplitudeUtils.writeData("Gmail account", UserAccount.instance.getUserAccount());
                            // These preferences are written by the purchase listener in
                            // purchaseAction. For an item consumed from inventory they hold the
                            // values of the last purchase made there, or the defaults.
                            AmplitudeUtils.writeData("IAPValue", prefs.getString("purchase_charge", "0"));
                            AmplitudeUtils.writeData("r_price", prefs.getString("purchase_charge", "0"));
                            AmplitudeUtils.writeData("r_productId", prefs.getString("r_productId", ""));
                            AmplitudeUtils.writeData("AddingHearts_iap", prefs.getString("purchase_text", "0"));
                            AmplitudeUtils.writeData("iifp_status", "Y");
                            AmplitudeUtils.resetPurchaseEvents();
                            // Refreshes the account after the server has accepted the purchase.
                            ServerApi.queryAccount((StartStopCallback) null);
                            PurchaseActivityNew.this.dismissDialog(progressDialog);

                            Intent intent = getIntent();

                            // Opened from the superStarIAP flow, the screen returns RESULT_OK with
                            // its intent and closes. Otherwise it stays open.
                            if (null != intent && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }else{
                            PurchaseActivityNew.this.dismissDialog(progressDialog);
                            String error = getString(R.string.err_iap_get_hearts_fail);
                            Log.e(TAG, "error: " + "Error: " + error);
                            showAlert("Error: " + error);
                            return;
                        }
                    }
                }.execute();
            }
            else {
                dismissDialog(progressDialog);
                String error = getString(R.string.err_iap_consume_fail);
                Log.e(TAG, "error: " + "Error: " + error);
                showAlert("Error: " + error);
                return;
            }

        }
    };

    /**
     * Returns a one-entry JSON object whose key is the first argument and whose value is the
     * second. If put throws JSONException, it is logged and the empty object is returned.
     */
    private static JSONObject buildJson(String signedData, String signature) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(signedData, signature);
        } catch (JSONException e1) {
            Log.e(TAG, "JSONException ==" + e1);
        }
        String jsstr = dataJson.toString();
        return dataJson;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectItem(position);
    }

    static void dismissDialog(ProgressDialog dialog)
    {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Highlights the row (onResume clears it again) and starts the purchase straight away. Both
     * list taps and handleSuperStarIntent come through here.
     */
    private void selectItem(int index) {
        this.selected = index;
        adapter.getItemAt(index).explicitChecked = true;
        adapter.notifyDataSetChanged();

        purchaseAction(selected);
    }

    private void purchaseAction(int index) {
        if (! iabReady) {
            ToastHelper.makeToastFromResource(PurchaseActivityNew.this, R.string.iap_connecting, Toast.LENGTH_LONG).show();
            return;
        }

        final SongInfo product = items.get(index);
        String sku = product.path;

        try {
            // The purchase result arrives through onActivityResult, which passes it to
            // iabHelper.handleActivityResult.
            iabHelper.launchPurchaseFlow(PurchaseActivityNew.this, sku, new PurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    // if we were disposed of in the meantime, quit.
                    if (iabHelper == null) {
                        return;
                    }
                    // A failed purchase is only logged; no dialog or toast is shown.
                    if (result.isFailure()) {
                        Log.e(TAG, "Error purchasing: " + result);
                        return;
                    }

                    // Only a purchase whose SKU matches the tapped product goes on to consumption.
                    if (info.sku.equals(product.path)) {
                        progressDialog = new ProgressDialog(PurchaseActivityNew.this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        try {
                            // Consumption is asynchronous, and consumeListener dismisses the
                            // non-cancelable dialog.
                            iabHelper.consumeAsync(info, consumeListener);
                        } catch (IabAsyncInProgressException e) {
                            Log.e(TAG, "IabAsyncInProgressException: " + e);
                        }

                        // These are read by consumeListener's success path. purchase_text gets
                        // trackNumber, purchase_charge gets displayName after its first five
                        // characters, and r_productId gets the SKU.
                        prefsEditor.putString("purchase_text", String.valueOf(product.trackNumber));
                        prefsEditor.putString("purchase_charge", product.displayName.substring(5));
                        prefsEditor.putString("r_productId", product.path);
                        prefsEditor.commit();
                    }
                }
            }, "");
        } catch (IabAsyncInProgressException e1) {
            ToastHelper.makeToastFromResource(this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e2) {
            Log.e(TAG, "IllegalStateException: " + e2);
            ToastHelper.makeToastFromResource(this, R.string.err_iap_exception, Toast.LENGTH_SHORT).show();
        }
    }

    private void showAlert(String message) {
        // Skips the alert when the activity is finishing, so that no dialog is opened on a closing
        // screen.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        AlertDialog alertDialog = bld.create();
        alertDialog.show();
    }

    /**
     * SongListListener callbacks are not used by this screen.
     */
    @Override
    public final void onSongsAdded(int requestCode, List<String> perms) {
    }

    @Override
    public final void onSongsRemoved(int requestCode, List<String> perms) {
    }
}
