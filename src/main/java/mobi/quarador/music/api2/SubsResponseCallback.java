/*
 * Handles the subscription reply on OkHttp's thread without reading its body. On a 2xx status it
 * either starts a profile fetch for the same account, whose success reaches onDone through
 * SubsProfileCallback, or calls onDone directly. Failed statuses and network errors are only
 * logged.
 */
package mobi.quarador.music.api2;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.c.callback.DoneCallback;

final class SubsResponseCallback implements Callback {

    private static final String TAG = "FenretecAPI";

    final String url;
    final boolean refreshProfile;
    final String account;
    /**
     * May be null, as when UserProfileResponseCallback sends the subscription request again.
     */
    final DoneCallback callback;

    SubsResponseCallback(String url, boolean refreshProfile, String account, DoneCallback callback) {
        this.url = url;
        this.refreshProfile = refreshProfile;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(TAG, "accessServerError - url: " + url + " \n onFailure: " + e);
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            // With a refresh, onDone waits for the profile reply, and it is never called if that
            // fetch returns early or the reply is an error.
            if (refreshProfile) {
                try {
                    ServerApi.fetchUserProfileFor(this.account, new SubsProfileCallback(this));

                } catch (Exception e) {
                    Log.e(TAG, "doSubs - onResponse - Exception: " + e);
                }

            } else {
                if (callback != null) {
                    callback.onDone();
                }
            }

        } else {
            Log.e(TAG, "doSubs - onResponse not successful: " + response);
        }
    }
}
