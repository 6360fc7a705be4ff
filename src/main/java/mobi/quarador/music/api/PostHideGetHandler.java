package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Passes the hidden post id list, or a failure, to an optional callback.
 */
public final class PostHideGetHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    public PostHideGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Any fault that is not an ApiException causes a ClassCastException here.
            ApiException e = (ApiException) task.getError();
            Log.e("ApiFanfeed", "apiPostHideGet - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
