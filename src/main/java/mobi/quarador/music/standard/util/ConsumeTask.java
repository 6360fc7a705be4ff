/*
 * Reports a consumed purchase to the server in the background, then acts on the outcome on the UI
 * thread. doInBackground sends the account, order id, product id and token. onPostExecute then
 * does one of two things: it writes purchase analytics and starts an account query, or it closes
 * the progress dialog and shows a failure alert.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class ConsumeTask extends AsyncTask<Object, Object, Object>
{
    final ConsumeListener listener;
    final Purchase purchase;

    ConsumeTask(ConsumeListener listener, Purchase purchase)
    {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("account", UserAccount.instance.getUserAccount());
        String orderId = purchase.orderId;
        // An empty order id is replaced by one built from the purchase time, so orderid is never
        // empty; for example, a purchase time of 1000 gives "testCreditCard.1000".
        if (TextUtils.isEmpty(orderId))
            orderId = "testCreditCard." + purchase.purchaseTime;
        AmplitudeUtils.writeData("IAP_ORDER_ID", orderId);
        postMap.put("orderid", orderId);
        postMap.put("productid", purchase.sku);
        // The token is sent as a JSON object under purchase_token, not as a plain form field.
        postMap.put("security", IapManager.buildJson("purchase_token", purchase.token).toString());

        // A one-element array lets ResponseCallback write the outcome from inside the callback; it
        // stays false unless the callback sets it.
        boolean[] good = new boolean[]
        { false };

        ServerClient.sendPurchase(postMap, new ResponseCallback(this, good));

        // The flag is read as soon as sendPurchase returns, so a success is seen only if the
        // callback has run by then.
        return good[0];
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // doInBackground always returns a Boolean, so the cast holds.
        boolean res = (Boolean) result;
        super.onPostExecute(res);

        if (res)
        {
            BoostSource source = this.listener.manager.boostSource;
            String whichPage = null;
            // Both NOTZZ sources and SUPERSTAR_SEARCH report as "Superstar"; NONE and BOOST fall
            // to default and leave whichPage null.
            switch (source)
            {
            case BOOST_FROM_ACTION:
                whichPage = "Activity_Page";
                break;
            case BOOST_FROM_COMMENT:
                whichPage = "Comment";
                break;
            case BOOST_FROM_NOTZZ_LIST:
            case BOOST_FROM_NOTZZ_SINGLE:
                whichPage = "Superstar";
                break;
            case BOOST_FROM_REPLY:
                whichPage = "Reply";
                break;
            case BOOST_FROM_SUPERSTAR_BOARD:
                whichPage = "Superstar_Board";
                break;
            case BOOST_FROM_SUPERSTAR_SEARCH:
                whichPage = "Superstar";
                break;
            default:
                break;
            }
            // Analytics are written only for the detailed sources; a plain BOOST or NONE purchase
            // goes straight to the account query.
            if (!TextUtils.isEmpty(whichPage))
            {
                AmplitudeUtils.writeData("IAP_In_Feed_Page", whichPage);
                AmplitudeUtils.writeData("Gmail account", UserAccount.instance.getUserAccount());
                // All three price keys copy the purchase_charge value that PurchaseListener saved,
                // defaulting to "0".
                AmplitudeUtils.writeData("IAPValue",
                        this.listener.manager.prefs.getString("purchase_charge", "0"));
                AmplitudeUtils.writeData("r_price",
                        this.listener.manager.prefs.getString("purchase_charge", "0"));
                AmplitudeUtils.writeData("iif_Price",
                        this.listener.manager.prefs.getString("purchase_charge", "0"));
                AmplitudeUtils.writeData("r_productId",
                        this.listener.manager.prefs.getString("r_productId", ""));
                // Records the product's trackNumber that PurchaseListener saved as purchase_text;
                // boost compares this same number against the missing hearts.
                AmplitudeUtils.writeData("AddingHearts_iap",
                        this.listener.manager.prefs.getString("purchase_text", "0"));
                AmplitudeUtils.writeData("iifp_status", "Y");
                AmplitudeUtils.resetPurchaseEvents();
            }
            // The progress dialog is left open; ApiCallback2 closes it when the query starts or
            // stops.
            ServerApi.queryAccount(new ApiCallback2(this));
        } else
        {
            // A false result covers two cases: a reply whose second bracketed field is empty, and
            // a callback that never set the flag.
            IapManager manager = this.listener.manager;
            if (manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
            }

            Activity current = SysApplication.getInstance().currentActivity;
            if (current != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(current);
                builder.setMessage(manager.context.getString(R.string.err_iap_get_hearts_fail));
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }
        }
    }
}
