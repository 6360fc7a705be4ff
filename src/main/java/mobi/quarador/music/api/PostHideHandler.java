package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Reports the outcome of hiding a post to an optional callback.
 */
final class PostHideHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    PostHideHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // The cast needs an ApiException; any other fault throws here.
            ApiException e = (ApiException) task.getError();
            Log.e("ApiFanfeed", "apiPostHide - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
