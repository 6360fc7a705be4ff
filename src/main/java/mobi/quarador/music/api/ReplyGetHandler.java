package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Forwards a reply list result, or a failure, to an optional callback.
 */
final class ReplyGetHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    ReplyGetHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // A fault that is not an ApiException makes this cast throw.
            ApiException e = (ApiException)task.getError();
            Log.e("ApiFanfeed", "apiReplyGet - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
