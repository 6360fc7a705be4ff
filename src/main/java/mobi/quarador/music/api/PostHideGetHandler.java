/*
 * Reports the outcome of the hidden-post list Task to an optional TaskCallback, logging a fault
 * under ApiFanfeed and then calling onFailure.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

public final class PostHideGetHandler implements Continuation {
    final FanfeedService owner;
    /**
     * Optional; null drops the outcome.
     */
    final TaskCallback callback;

    public PostHideGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Only an ApiException carries an error code.
            Exception e = task.getError();
            if (e instanceof ApiException) {
                Log.e("ApiFanfeed", "apiPostHideGet - error code: " + ((ApiException) e).getCode() + ", msg: " + e.getMessage());
            } else {
                // Concatenating the exception writes its toString, the class name plus message,
                // without a stack trace.
                Log.e("ApiFanfeed", "apiPostHideGet - error: " + e);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result goes through unchanged.
            callback.onSuccess(task.getResult());
        }
        // Null is the continuation's result.
        return null;
    }
}
