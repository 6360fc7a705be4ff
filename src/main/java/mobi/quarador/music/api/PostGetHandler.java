/*
 * Hands the result of a single post fetch Task to an optional TaskCallback, or logs its fault
 * under ApiFanfeed and calls onFailure.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class PostGetHandler implements Continuation {
    final FanfeedService owner;
    /**
     * When null, results are discarded.
     */
    final TaskCallback callback;

    PostGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Only an ApiException carries an error code.
            Exception error = task.getError();
            if (error instanceof ApiException) {
                ApiException e = (ApiException) error;
                Log.e("ApiFanfeed", "apiPostGet - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                // The three-argument Log.e form records the exception's stack trace along with the
                // message.
                Log.e("ApiFanfeed", "apiPostGet - error", error);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result is passed on without a cast or check.
            callback.onSuccess(task.getResult());
        }
        // The continuation's Task ends with null.
        return null;
    }
}
