/*
 * Receives the server's answer to doServerSubscribe on the HTTP client's worker thread. A network
 * failure saves the token and order id in the default preferences. A success reads the body,
 * clears those saved entries and posts a notification to the manager's handler, so listener work
 * runs on the handler's thread. An unsuccessful status only logs the body and leaves the
 * preferences as they were.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class SubscribeCallback
  implements Callback
{
  final SubsManager manager;
  final String token;
  final String orderId;

  SubscribeCallback(SubsManager manager, String token, String orderId)
  {
    this.manager = manager;
    this.token = token;
    this.orderId = orderId;
  }

  @Override
  public final void onFailure(Request request, IOException e)
  {
    Log.e("IAPSubsManager", "doServerSubscribe - onFailure: " + e);
    // Keep the purchase locally when the server could not be reached
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.manager.context).edit();
    editor.putString("pref_subs_token", this.token);
    editor.putString("pref_subs_order_id", this.orderId);
    editor.apply();
    // The posted runnable does nothing, so no listener hears about the failure.
    this.manager.handler.post(new EmptyRunnable(this));
  }

  @Override
  public final void onResponse(Response response)
  {
    try
    {
      if (response.isSuccessful())
      {
        // The body is read and discarded before the saved copy is cleared.
        response.body().string();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.manager.context).edit();
        editor.remove("pref_subs_token");
        editor.remove("pref_subs_order_id");
        editor.apply();
        this.manager.handler.post(new ListenerNotifyRunnable(this));
      }
      else
      {
        Log.e("IAPSubsManager", "doServerSubscribe - onResponse not successful: " + response.body().string());

      }
    }
    catch (Exception e)
    {
      Log.e("IAPSubsManager", "doServerSubscribe - onResponse - Exception: " + e);
    }
  }
}
