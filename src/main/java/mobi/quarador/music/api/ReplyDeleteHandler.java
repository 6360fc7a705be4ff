package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

/**
 * Reports the result of deleting a reply; on success the callback receives null.
 */
public final class ReplyDeleteHandler implements Continuation {
    final FanfeedService owner;
    final TaskCallback callback;

    public ReplyDeleteHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Assumes every fault is an ApiException; other types throw here.
            ApiException e = (ApiException)task.getError();
            Log.e("ApiFanfeed", "apiReplyDelete - error code: " + e.getCode() + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            callback.onSuccess(task.getResult());
        }
        return null;
    }
}
