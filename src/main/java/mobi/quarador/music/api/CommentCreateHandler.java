package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Passes the outcome of comment creation to an optional callback, logging the server error code on
 * failure.
 */
public final class CommentCreateHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    public CommentCreateHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // The cast needs the fault to be an ApiException; anything else throws at this point.
            ApiException e = (ApiException)task.getError();
            Log.e("ApiFanfeed", "apiCommentCreate - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
