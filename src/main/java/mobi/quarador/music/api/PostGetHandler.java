package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Delivers a single post, or a failure, to an optional callback.
 */
final class PostGetHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    PostGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Any fault that is not an ApiException makes this cast throw.
            ApiException e = (ApiException) task.getError();
            Log.e("ApiFanfeed", "apiPostGet - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
