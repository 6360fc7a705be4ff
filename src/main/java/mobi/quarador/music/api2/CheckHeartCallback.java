/*
 * Handles the reply to the account query sent by ServerApi.queryAccount, on OkHttp's thread. It
 * reads and decrypts the body, takes the number from the final bracket and stores it as the heart
 * count through SysApplication.saveHearts. The result of that save goes to the main thread in a
 * CheckHeartNotifier, which reads this object's callback field. Network failures, non-2xx statuses
 * and parse errors are only logged, so the callback hears nothing in those cases.
 */
package mobi.quarador.music.api2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.c.callback.StartStopCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;

final class CheckHeartCallback implements Callback {

    private static final String TAG = "FenretecAPI";

    final String url;
    /**
     * May be null; the heart count is still saved, but no notifier is posted.
     */
    final StartStopCallback callback;

    CheckHeartCallback(String url, StartStopCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(TAG, "accessServerError - url: " + url + " \n onFailure: " + e);
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                String result = response.body().string();

                if (!TextUtils.isEmpty(result)) {
                    final String decryptedStr = CryptoUtil.decrypt(result);

                    // the heart count is the bracketed number at the end of the reply
                    String pattern1 = ".\\[(-?[0-9]+.*[0-9]*)\\]$";
                    Pattern r = Pattern.compile(pattern1);

                    // Trimming first lets a reply with trailing whitespace or a newline still end
                    // in the bracket that the $ anchor needs.
                    String trimmedStr = decryptedStr.trim();
                    Matcher m  = r.matcher(trimmedStr);
                    // The pattern needs at least one character before the opening bracket, so a
                    // decrypted "ok[12.5]" gives group 1 "12.5" and 12.5 hearts, while a bare
                    // "[12.5]" does not match and is silently ignored.
                    if (m.find()) {
                        if (m.groupCount() == 1) {
                            // The middle .* accepts any text, so "x[3 of 4]" matches but
                            // parseDouble throws on "3 of 4"; the catch below logs it and nothing
                            // is saved or reported.
                            double d = Double.parseDouble(m.group(1));
                            final boolean success = SysApplication.getInstance().saveHearts(d);
                            if (this.callback != null) {
                                // The save runs here on OkHttp's thread; only the notification is
                                // moved to the main thread.
                                new Handler(Looper.getMainLooper()).post(new CheckHeartNotifier(this, success));
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }

        } else {
            Log.e(TAG, "onResponse not successful: " + response);
        }
    }
}
