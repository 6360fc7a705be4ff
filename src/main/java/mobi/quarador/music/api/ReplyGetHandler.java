/*
 * Hands the outcome of a reply listing Task to an optional TaskCallback, logging a fault under
 * ApiFanfeed and then calling onFailure.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class ReplyGetHandler implements Continuation {
    final FanfeedService owner;
    /**
     * Null means results are dropped.
     */
    final TaskCallback callback;

    ReplyGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // A fault that is not an ApiException is logged without an error code.
            Exception err = task.getError();
            if (err instanceof ApiException) {
                ApiException e = (ApiException)err;
                Log.e("ApiFanfeed", "apiReplyGet - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                // String concatenation logs the exception's toString, with no stack trace.
                Log.e("ApiFanfeed", "apiReplyGet - error: " + err);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // Passes the Task's result on unchanged.
            callback.onSuccess(task.getResult());
        }
        // Null is the continuation's result.
        return null;
    }
}
