/*
 * Reports the outcome of a post deletion Task to an optional TaskCallback, logging faults under
 * ApiFanfeed before calling onFailure.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class PostDeleteHandler implements Continuation {
    final FanfeedService owner;
    /**
     * Optional; a null callback leaves only the log.
     */
    final TaskCallback callback;

    PostDeleteHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Only an ApiException carries an error code.
            Exception err = task.getError();
            if (err instanceof ApiException) {
                ApiException e = (ApiException)err;
                Log.e("ApiFanfeed", "apiPostDelete - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                // Non-API faults log only the message, without the exception type or stack trace,
                // and a null message prints as "null".
                Log.e("ApiFanfeed", "apiPostDelete - error msg: " + err.getMessage());
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result is forwarded as is and may be null.
            callback.onSuccess(task.getResult());
        }
        // Null is the continuation Task's result.
        return null;
    }
}
