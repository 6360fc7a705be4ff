/*
 * Applies the profile reply from ServerApi.fetchUserProfileFor to the app's state on OkHttp's
 * thread, then reports to the IdCallback. A reply with a true "response" flag and an id updates
 * the stored user id, heart count, artist and admin flags and subscription status. It may also
 * send the subscription request again, then calls onItemSelected with the id. Error replies give
 * onStart for error_code 1 or no code, and onEnd for any other code. An empty body also gives
 * onEnd. Network failures, non-2xx statuses and exceptions outside the guarded callback calls are
 * only logged.
 */
package mobi.quarador.music.api2;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.talmetec.model.UserProfile;
import com.facebook.FacebookSdk;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.c.callback.IdCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.util.UserPrefs;

import org.json.JSONObject;

final class UserProfileResponseCallback implements Callback {

    private static final String TAG = "FenretecAPI";

    final String url;
    /**
     * May be null; app state is still updated and only the signals are dropped.
     */
    final IdCallback callback;
    /**
     * The account the request was sent for, reused when the subscription request has to be sent
     * again.
     */
    final String account;

    UserProfileResponseCallback(String url, IdCallback callback, String account) {
        this.url = url;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(TAG, "accessServerError - url: " + url + " \n onFailure: " + e);
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                // Every IdCallback signal below is delivered on OkHttp's thread, not the main
                // thread.
                String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    Log.e(TAG, "Server response body is empty");

                    if (callback != null) {
                        callback.onEnd();
                    }

                } else {
                    final String decryptedStr = CryptoUtil.decrypt(result);

                    JSONObject jsonObject = new JSONObject(decryptedStr);
                    // A missing or null "response" counts as false. A value getBoolean cannot read
                    // throws to the outer catch, and then no callback signal is sent.
                    boolean response_successful = (!jsonObject.isNull("response") && jsonObject.getBoolean("response"));

                    if (response_successful && !jsonObject.isNull("id")) {
                        // If id is not numeric, getLong throws to the outer catch, which skips
                        // every later step, including the callback.
                        long userId = jsonObject.getLong("id");
                        SysApplication application = SysApplication.getInstance();
                        // A zero or negative id is not stored, but it is still passed to
                        // onItemSelected below.
                        if (userId > 0) {
                            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("userId", userId).apply();
                            SysApplication.userId = userId;
                        }

                        if (!jsonObject.isNull("current_heart")) {
                            // Read as a string and parsed, so both 12 and "12.5" work. A
                            // non-numeric value throws to the outer catch and skips the remaining
                            // steps and the callback.
                            double currentHeart = Double.parseDouble(jsonObject.getString("current_heart"));        // 得到当前心数
                            SysApplication.getInstance().saveHearts(currentHeart);
                        }

                        if (!jsonObject.isNull("account_type")) {
                            // account_type 1 sets both the artist and admin flags. Any other value
                            // only clears the artist flag, and nothing here sets admin back to
                            // false.
                            SysApplication.getInstance().setArtist(jsonObject.optInt("account_type") == 1);
                            if (jsonObject.optInt("account_type") == 1) {
                                UserProfile.getInstance().admin = true;
                                UserPrefs.setAdmin(FacebookSdk.getApplicationContext(), true);
                                SysApplication.getInstance().trackingCenter.updateUserProperties();
                            }
                        }

                        // Caught locally, so a malformed subscription object does not stop the
                        // later steps or the callback.
                        if (!jsonObject.isNull("subscription")) {
                            try {
                                JSONObject subscription = jsonObject.getJSONObject("subscription");
                                // Without status the stored subscription status stays as it was; a
                                // status optInt cannot read gives 0.
                                if (subscription.has("status")) {
                                    int status = subscription.optInt("status");
                                    SysApplication.getInstance().setSubscriptionStatus(status);
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "doUserProfile subscription Exception ==" + ex);
                            }
                        }

                        // Any non-null require_device_id sends the subscription request with no
                        // refresh and no callback. Together with a device_id mismatch below, one
                        // reply can send it twice.
                        if (!jsonObject.isNull("require_device_id")) {
                            ServerApi.querySubscriptionFor(false, this.account, null);
                        }

                        if (!jsonObject.isNull("device_id")) {
                            String device_id = jsonObject.getString("device_id");
                            // The subscription request sends this app's id as device_id, so it is
                            // sent again whenever the id from the server differs.
                            if (!SysApplication.getInstance().getAppId().equals(device_id)) {
                                ServerApi.querySubscriptionFor(false, this.account, null);
                            }
                        }

                        if (callback != null) {
                            try {
                                // Guarded so that an exception thrown by the callback is logged
                                // here instead of reaching the outer catch.
                                callback.onItemSelected(userId);
                            } catch (Exception ex) {
                                Log.e(TAG, "doUserProfile serverCallback.onSuccess Exception ==" + ex);
                            }
                        }

                    } else {
                        // The default of 1 means a reply with no error_code gives onStart. For
                        // example {"response":false} gives onStart, and
                        // {"response":false,"error_code":2} gives onEnd. A true response without
                        // an id also lands here.
                        int errorCode = 1;
                        if (!jsonObject.isNull("error_code")) {
                            errorCode = jsonObject.getInt("error_code");
                        }

                        if (callback != null) {
                            try {
                                if (errorCode == 1) {
                                    callback.onStart();
                                } else {
                                    callback.onEnd();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "doUserProfile serverCallback Exception ==" + ex);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "doUserProfile - onResponse - Exception: " + e);
            }

        } else {
            Log.e(TAG, "doUserProfile - onResponse not successful: " + response);
        }
    }
}
