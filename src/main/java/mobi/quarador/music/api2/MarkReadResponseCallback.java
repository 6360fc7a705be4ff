/*
 * Handles the reply to the mark-read request on OkHttp's thread. On a 2xx status it decrypts the
 * body, and when the JSON "response" flag is true it marks the matching action as read in the
 * application's cached action list and stores the list back. Failures of any kind are only logged,
 * and no caller is notified.
 */
package mobi.quarador.music.api2;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.domain.NotzzActionBean;

import org.json.JSONObject;

final class MarkReadResponseCallback implements Callback {

    private static final String TAG = "FenretecAPI";

    final String url;
    /**
     * Matched against NotzzActionBean.getId to find the cached item; markActionRead only builds
     * this callback when the id is greater than zero.
     */
    final long actionId;

    MarkReadResponseCallback(String url, long actionId) {
        this.url = url;
        this.actionId = actionId;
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

                    JSONObject jsonObject = new JSONObject(decryptedStr);
                    // A missing or null "response" counts as false; a value getBoolean cannot read
                    // as a boolean throws, and the catch below logs it.
                    boolean response_successful = (!jsonObject.isNull("response") && jsonObject.getBoolean("response"));

                    if (response_successful) {
                        SysApplication app = SysApplication.getInstance();
                        List<NotzzActionBean> items = app.getActionList();
                        if (items != null) {
                            for (NotzzActionBean item : items) {
                                if (item.getId() == actionId) {
                                    item.setIsRead(1);
                                    // The whole list is written back after the one change. The
                                    // loop stops at the first match, so a duplicate id further
                                    // down the list stays unread.
                                    app.setActionList(items);
                                    break;
                                }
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
