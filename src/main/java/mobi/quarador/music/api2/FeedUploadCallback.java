/*
 * Turns the feed-upload server reply into a boolean in slot 0 of the task's shared array. For an
 * empty or false reply it also sets the task's errorMessage from string resources.
 */
package mobi.quarador.music.api2;

import android.text.TextUtils;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedUploadCallback implements ResultCallback {
    final FeedUploadTask task;
    final boolean[] results;

    public final void onResult(String s) {
        if (TextUtils.isEmpty(s)) {
            task.errorMessage = SysApplication.getInstance().getString(R.string.err_feed_upload_server_no_response);
            results[0] = false;
            return;
        }
        try {
            JSONObject jsonobject = new JSONObject(s);
            boolean flag;
            // A missing key or a JSON null counts as false, the same as an explicit false.
            if (!jsonobject.isNull("response") && jsonobject.getBoolean("response")) {
                flag = true;
            } else {
                flag = false;
            }
            if (flag) {
                try {
                    // A successful reply blocks the calling thread for five seconds before the
                    // result is stored.
                    Thread.sleep(5000L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            } else {
                task.errorMessage = SysApplication.getInstance().getString(R.string.err_feed_upload_server_response_false);
            }
            results[0] = flag;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            results[0] = false;
        }
    }

    FeedUploadCallback(FeedUploadTask feeduploadtask, boolean[] flag) {
        super();
        task = feeduploadtask;
        results = flag;
    }
}
