/*
 * Sends the device's Firebase messaging token to the app's server whenever Firebase reports a new
 * one. registerTokenToServer skips an empty token, a missing app id, or a token equal to the one
 * last stored under FCM_LAST_TOKEN. Otherwise it posts an encrypted form to the noti_reg endpoint
 * asynchronously. The token is stored only after a successful response, so a failed attempt is
 * retried on the next call with the same token.
 */
package mobi.quarador.music.standard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.env.EnvSelector;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is ignored by registerTokenToServer, since TextUtils.isEmpty
        // treats both as empty.
        registerTokenToServer(this, refreshedToken);
    }

    /**
     * Static, so it can be called with any Context; the empty-token test is repeated below
     * together with the app id and last-token checks.
     */
    public static void registerTokenToServer(final Context context, final String token) {
        if (!TextUtils.isEmpty(token)) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();

            String id = SysApplication.getInstance().getAppId();
            new StringBuilder("regTokenToServer - token: ").append(token).append(", appId: ").append(id);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(id) && !token.equals(prefs.getString("FCM_LAST_TOKEN", ""))) {
                // Uses the last dot-separated part of the package name, so a.b.app becomes
                // Game_app.
                String[] segments = context.getPackageName().split("\\.");
                String packageName = "Game_" + segments[segments.length - 1];
                try {
                    // Every key and value passes through CryptoUtil.encrypt; an exception from it
                    // lands in the outer catch and nothing is sent.
                    RequestBody formBody = new FormEncodingBuilder()
                            .add(CryptoUtil.encrypt("apptrigger"), CryptoUtil.encrypt(packageName))
                            .add(CryptoUtil.encrypt("deviceid"), CryptoUtil.encrypt(id))
                            .add(CryptoUtil.encrypt("registrationid"), CryptoUtil.encrypt(token))
                            .add(CryptoUtil.encrypt("platform"), CryptoUtil.encrypt("Android"))
                            .add(CryptoUtil.encrypt("sendername"), CryptoUtil.encrypt("Game"))
                            .build();
                    // The plain package name also goes in the store_package_name header, and the
                    // base URL comes from EnvSelector.getWebUrl().
                    Request request = new Request.Builder()
                            .header("store_package_name", SysApplication.getInstance()
                                    .getPackageName())
                            .url(EnvSelector.getWebUrl() + "/EMS/noti_reg")
                            .method("POST", formBody)
                            .build();
                    // enqueue returns at once; the callbacks below run later on the HTTP client's
                    // thread, after this method has returned.
                    SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // On network failure the token is not saved, so the next call sends it
                            // again; the failure is also reported through logServerError.
                            Log.e("InstanceIdService", "regTokenToServer - onFailure: " + e);
                            SysApplication.getInstance().logServerError("noti_reg");
                        }

                        @Override
                        public void onResponse(Response response) {
                            if (response.isSuccessful()) {
                                try {
                                    // The token is saved before the body is read, so an error
                                    // reading or decrypting the body does not cause it to be sent
                                    // again.
                                    editor.putString("FCM_LAST_TOKEN", token);
                                    editor.commit();

                                    String contentJson = response.body().string();
                                    new StringBuilder("regTokenToServer - onResponse: ").append(CryptoUtil.decrypt(contentJson));
                                } catch (Exception e) {
                                    Log.e("InstanceIdService", "regTokenToServer - onResponse - Exception: " + e);
                                }
                            } else {
                                Log.e("InstanceIdService", "regTokenToServer - onResponse not successful: " + response);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("InstanceIdService", "regTokenToServer - Exception: " + e);
                }
            }
        }
    }
}
