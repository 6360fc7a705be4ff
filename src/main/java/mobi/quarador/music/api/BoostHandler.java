package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Forwards a boost result, or a failure, to an optional callback.
 */
final class BoostHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    BoostHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Assumes every fault is an ApiException; other types throw here.
            ApiException e = (ApiException)task.getError();
            Log.e("ApiFanfeed", "apiSuperstarBoost - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
