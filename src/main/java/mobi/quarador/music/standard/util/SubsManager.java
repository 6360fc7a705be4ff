/*
 * Keeps subscription state for one product and reports purchases to the app's server. The
 * inventory listener fills in price, currency and the super-fan flag, and getLocalPrice reads them
 * back. doServerSubscribe posts the token and order id as JSON, and SubscribeCallback handles the
 * reply by keeping or clearing a saved copy and notifying the listener through the handler.
 * handleActivityResult forwards the purchase result to the helper kept in the static instance, and
 * cleanup disposes of that helper.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.listener.LoadListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsManager
{
  /**
   * Read by the static handleActivityResult, so it must be set before a purchase result arrives.
   */
  public static SubsManager instance;

  public LoadListener callback;
  /** Run once the store has answered the inventory query (the subscribe screen shows the price). */
  public Runnable priceCallback;
  public Context context;
  QueryInventoryListener inventoryListener = new InventoryListener(this);
  boolean isSuperFan;
  String localPrice;
  String localPriceCurrency;
  public Handler handler;
  public IabHelper iabHelper;
  public String productId;
  public PurchaseFinishedListener purchaseListener = new PurchaseListener(this);

  public final String getLocalPrice()
  {
    String price;
    // Both fields are set together by the inventory listener; until then an empty string is
    // returned, never null.
    if ((this.localPriceCurrency != null) && (this.localPrice != null))
    {
      price = this.localPrice;
      new StringBuilder("getLocalPrice - localPriceCurrency: ").append(this.localPriceCurrency);
    }
    else
    {
      price = "";
    }
    return price;
  }

  public static boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean handled = false;
    // Only this request code is forwarded; any other code, or a missing helper, returns false so
    // the caller handles the result itself.
    if (requestCode == 10002)
    {
      IabHelper helper = instance.iabHelper;
      if (helper != null)
      {
        helper.handleActivityResult(requestCode, resultCode, data);
        handled = true;
      }
    }
    return handled;
  }

  public final void doServerSubscribe(String token, String orderId)
  {
    // TextUtils.isEmpty also accepts null, so a null or empty order id is sent as a fixed
    // placeholder.
    if (TextUtils.isEmpty(orderId))
      orderId = "testCreditCard";
    new StringBuilder("doServerSubscribe - token: ").append(token).append(", orderId: ").append(orderId);
    JSONObject bodyJson = new JSONObject();
    try
    {
      bodyJson.put("productID", this.productId);
      bodyJson.put("receipt", token);
      bodyJson.put("orderID", orderId);
    }
    catch (JSONException ex)
    {
      // A failed put only logs; the request is still sent with whatever fields were already added.
      Log.e("IAPSubsManager", "bodyJson exception - ex: " + ex);
    }
    String packageName = mobi.quarador.music.api.MembershipManager.getInstance().getConvertPackageName();
    String userAccount = mobi.quarador.music.standard.util.UserAccount.instance.getUserAccount();
    String body = bodyJson.toString();
    new StringBuilder("packageName: ").append(packageName).append(", userAccount: ").append(userAccount).append(", body: ").append(body);
    try
    {
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
      String url = EnvSelector.getWebUrl() + "/members/v1/apps/" + packageName + "/subscription";
      // The bearer value is the encrypted user account, and the country code comes from the device
      // locale.
      Request request = new Request.Builder().header("Content-Type", "application/json").header("Authorization", "Bearer " + CryptoUtil.encrypt(userAccount)).header("CountryCode", this.context.getResources().getConfiguration().locale.getCountry()).addHeader("store_package_name", this.context.getPackageName()).url(url).method("POST", requestBody).build();

      // The call runs asynchronously, and the token and order id travel in the callback so that a
      // failure can store them.
      SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new SubscribeCallback(this, token, orderId));
    }
    catch (Exception ex)
    {
      Log.e("IAPSubsManager", "doServerSubscribe - Exception: " + ex);
    }
  }

  public final void cleanup()
  {
    // Nulling the helper makes a second call do nothing, and later inventory answers and activity
    // results are then ignored.
    if (this.iabHelper != null)
    {
      this.iabHelper.dispose();
      this.iabHelper = null;
    }
  }
}
