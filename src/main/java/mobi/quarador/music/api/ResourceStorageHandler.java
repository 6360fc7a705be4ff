/*
 * Reports a resource storage Task's outcome to an optional TaskCallback. A fault is logged under
 * ApiFanfeed, with the code when it is an ApiException, and leads to onFailure; otherwise
 * onSuccess gets the result.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

public final class ResourceStorageHandler implements Continuation {
    final FanfeedService owner;
    /**
     * Null is allowed and leaves only logging.
     */
    final TaskCallback callback;

    public ResourceStorageHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // A fault that is not an ApiException, including a null pointer error from the task,
            // is logged without a code.
            Exception err = task.getError();
            if (err instanceof ApiException) {
                ApiException e = (ApiException)err;
                Log.e("ApiFanfeed", "apiResourceStorage - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                // Concatenation logs the exception's toString without a stack trace.
                Log.e("ApiFanfeed", "apiResourceStorage - error: " + err);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result goes through without a cast.
            callback.onSuccess(task.getResult());
        }
        // The continuation's Task completes with null.
        return null;
    }
}
