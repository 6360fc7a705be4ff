/*
 * Receives the reply to the like request sent by ServerApi.addSuperStar. Its fields are read back
 * by SuperStarResultNotifier once the reply is judged. The notifier is built here, so the body is
 * read right away, before the main thread runs it.
 */
package mobi.quarador.music.api2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mobi.quarador.music.c.callback.ProgressCallback;

/**
 * Keeps the like request's parameters for the reply. onFailure calls the callback's onFailure from OkHttp's thread,
 * while success is handed to the main thread.
 */
final class SuperStarResponseCallback implements Callback {

    private static final String TAG = "FenretecAPI";

    final String url;
    final ProgressCallback callback;
    final long superStarId;
    final boolean isFree;
    /**
     * Already at least 1 because of addSuperStar. When isFree is false the reported cost is 10 per
     * like, so 3 likes give 30.
     */
    final int likeCount;

    SuperStarResponseCallback(String url, ProgressCallback callback, long superStarId, boolean isFree, int likeCount) {
        this.url = url;
        this.callback = callback;
        this.superStarId = superStarId;
        this.isFree = isFree;
        this.likeCount = likeCount;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(TAG, "accessServerError - url: " + url + " \n onFailure: " + e);
        if (this.callback != null) {
            new StringBuilder().append("accessServerError - url: ").append(url).append(" \n onFailure: ").append(e);
            this.callback.onFailure();
        }
    }

    @Override
    public final void onResponse(Response response) {
        if (response.isSuccessful()) {
            // Building the notifier reads the body here on OkHttp's thread, since the response is
            // not read on the main thread.
            new Handler(Looper.getMainLooper()).post(new SuperStarResultNotifier(this, response));

        } else {
            Log.e(TAG, "doAddSuperStar - onResponse not successful: " + response);
            if (this.callback != null) {
                new StringBuilder().append("doAddSuperStar - onResponse not successful: ").append(response);
                this.callback.onFailure();
            }
        }
    }
}
