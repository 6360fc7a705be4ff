/*
 * Reports a finished bolts Task for the superstar boost call to an optional TaskCallback. A
 * faulted task is logged under the tag ApiFanfeed and becomes onFailure; any other outcome passes
 * its result to onSuccess.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class BoostHandler implements Continuation {
    final FanfeedService owner;
    /**
     * May be null; then results are dropped and faults are only logged.
     */
    final TaskCallback callback;

    BoostHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // A cancelled Task is not faulted, so it reaches onSuccess with a null result.
        if (task.isFaulted()) {
            // Only an ApiException carries an error code; other faults are logged as they are.
            Exception err = task.getError();
            if (err instanceof ApiException) {
                ApiException e = (ApiException)err;
                Log.e("ApiFanfeed", "apiSuperstarBoost - error code: " + e.getCode() + ", msg: " + e.getMessage());
            } else {
                Log.e("ApiFanfeed", "apiSuperstarBoost - error", err);
            }
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        // The continuation's own Task ends with a null result, so anything chained after it
        // receives nothing from here.
        return null;
    }
}
