/*
 * Forwards the outcome of a hide-post Task to an optional TaskCallback, logging any fault under
 * ApiFanfeed before calling onFailure.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class PostHideHandler implements Continuation {
    final FanfeedService owner;
    /**
     * Null is allowed; only logging happens then.
     */
    final TaskCallback callback;

    PostHideHandler(FanfeedService owner, TaskCallback callback) {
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
                Log.e("ApiFanfeed", "apiPostHide - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                // Non-API faults are logged through toString, giving type and message but no stack
                // trace.
                Log.e("ApiFanfeed", "apiPostHide - error: " + error);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result object is passed on as is, whatever the task stored.
            callback.onSuccess(task.getResult());
        }
        // The continuation Task completes with null.
        return null;
    }
}
