/*
 * Forwards the result of a comment listing Task to an optional TaskCallback. On a fault it logs
 * under ApiFanfeed with the ApiException code or "n/a" and calls onFailure instead.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import io.swagger.client.ApiException;

final class CommentListHandler implements Continuation {
    final FanfeedService owner;
    /**
     * May be null; nothing is delivered then.
     */
    final TaskCallback callback;

    CommentListHandler(FanfeedService owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object then(Task task) throws Exception {
        if (task.isFaulted()) {
            // Only an ApiException carries an error code; other exception types are logged without one.
            Exception e = task.getError();
            String code = e instanceof ApiException ? String.valueOf(((ApiException)e).getCode()) : "n/a";
            Log.e("ApiFanfeed", "apiCommentGet - error code: " + code + ", msg: " + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        } else if (callback != null) {
            // The result is passed through uncast, as whatever object the Task completed with.
            callback.onSuccess(task.getResult());
        }
        // Null becomes the result of the continuation's own Task.
        return null;
    }
}
