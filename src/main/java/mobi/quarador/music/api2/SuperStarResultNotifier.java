/*
 * Turns a 2xx like reply into either a progress report or a failure. The constructor reads the
 * body and keeps any read error, which run rethrows into the same catch that handles decryption
 * and JSON errors. A true "response" flag records a CreditConsume tracking event and reports the
 * like count and cost. Error code 30 also shows a toast before onFailure.
 */
package mobi.quarador.music.api2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talmetec.model.EventParams;
import com.squareup.okhttp.Response;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.json.JSONObject;

/**
 * Runs on the main thread; the body is read when this notifier is constructed, before it is posted.
 * Every failure path reports through onFailure.
 */
final class SuperStarResultNotifier implements Runnable {

    private static final String TAG = "FenretecAPI";

    final SuperStarResponseCallback owner;
    final Response response;
    final String body;
    /**
     * Holds the exception from reading the body, or null; body is null whenever this is set.
     */
    final Exception readError;

    SuperStarResultNotifier(SuperStarResponseCallback owner, Response response) {
        this.owner = owner;
        this.response = response;
        String read = null;
        Exception error = null;
        try {
            read = response.body().string();
        } catch (Exception e) {
            error = e;
        }
        this.body = read;
        this.readError = error;
    }

    @Override
    public final void run() {
        try {
            if (readError != null) {
                // Rethrowing sends a read failure to the catch below, so it ends in onFailure like
                // any other error.
                throw readError;
            }
            String result = body;

            if (TextUtils.isEmpty(result)) {
                Log.e(TAG, "Server response body is empty");
                if (this.owner.callback != null) {
                    this.owner.callback.onFailure();
                }

            } else if ("fail".equalsIgnoreCase(result)) {
                // A literal "fail" body, in any letter case, counts as failure without any attempt
                // to decrypt it.
                Log.e(TAG, "Server response body is fail");
                if (this.owner.callback != null) {
                    this.owner.callback.onFailure();
                }

            } else {
                final String decryptedStr = CryptoUtil.decrypt(result);

                JSONObject jsonObject = new JSONObject(decryptedStr);
                // optBoolean treats a missing or unreadable "response" as false, so such replies
                // take the error branch.
                boolean response_successful = jsonObject.optBoolean("response");

                if (response_successful) {
                    SysApplication app = SysApplication.getInstance();
                    // The tracked amount and the reported cost are both 0 for a free like and 10
                    // per like otherwise; a likeCount of 3 gives 30.
                    app.trackingCenter.trackEventWithProps("CreditConsume", new EventParams()
                            .setTargetAmount(this.owner.superStarId, this.owner.isFree ? 0 : 10 * this.owner.likeCount));
                    if (this.owner.callback != null) {
                        this.owner.callback.onProgress(this.owner.likeCount, this.owner.isFree ? 0 : this.owner.likeCount * 10);
                    }

                } else {
                    int errorCode = jsonObject.optInt("error_code");
                    // A missing error_code reads as 0. Code 30 shows the boost_blocked toast only
                    // if a current activity is set, and the callback still gets onFailure as for
                    // any other code.
                    if (errorCode == 30) {
                        Activity activity = SysApplication.getInstance().currentActivity;
                        if (activity != null) {
                            ToastHelper.makeToastFromResource(activity, R.string.boost_blocked, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (this.owner.callback != null) {
                        String errorString = jsonObject.optString("error_msg");
                        this.owner.callback.onFailure();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "doAddSuperStar - onResponse - Exception: " + e);
            if (this.owner.callback != null) {
                new StringBuilder().append("doAddSuperStar - onResponse - Exception: ").append(e);
                this.owner.callback.onFailure();
            }
        }
    }
}
