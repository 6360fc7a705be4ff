/*
 * Turns a finished post listing Task into a ListCallback call. A fault is logged under ApiFanfeed
 * with its ApiException code or "n/a". A result is cast to List and converted by
 * FeedUtil.parseFanFeed with the stored type before onSuccess.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.util.FeedUtil;

public final class PostListHandler implements Continuation {
    final FanfeedService owner;
    final ListCallback callback;
    /**
     * Passed unchanged to FeedUtil.parseFanFeed; this class gives it no meaning of its own.
     */
    final int type;

    public PostListHandler(FanfeedService owner, ListCallback callback, int type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Only an ApiException carries an error code; other exception types are logged without one.
            Exception e = task.getError();
            String code = e instanceof ApiException ? String.valueOf(((ApiException)e).getCode()) : "n/a";
            // The log label reads apiPostGet, the same as the single-post handler, so log lines
            // alone don't tell the two apart.
            Log.e("ApiFanfeed", "apiPostGet - error code: " + code + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // A result that is not a List throws ClassCastException here, and the callback is then
            // not called. Bolts records that exception as the fault of the continuation's Task.
            callback.onSuccess(FeedUtil.parseFanFeed(type, (List)task.getResult()));
        }
        // Null becomes the continuation's result.
        return null;
    }
}
