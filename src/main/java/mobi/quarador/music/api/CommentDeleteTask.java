/*
 * Deletes one comment, addressed by postId and commentId, through the WithHttpInfo variant of the
 * comment API. It then settles the TaskCompletionSource with null on success or with the exception
 * on failure. call() returns null either way.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class CommentDeleteTask implements Callable {
    final FanfeedService owner;
    final long postId;
    final long commentId;
    /**
     * Receives null, not the ApiResponse, when the delete succeeds.
     */
    final TaskCompletionSource completion;

    public CommentDeleteTask(FanfeedService owner, long postId, long commentId, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.commentId = commentId;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return deleteComment();
    }

    private Void deleteComment() {
        try {
            // Only the status code is read from the response; the response itself is not passed
            // on.
            ApiResponse<Void> res = owner.getCommentApi().deleteFanFeedCommentWithHttpInfo(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, commentId);
            new StringBuilder("taskCommentDelete - res: ").append(res.getStatusCode());
            // Success carries no payload, so listeners must treat a normal, non-faulted completion
            // as the signal.
            completion.setResult((Object) null);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskCommentDelete - Exception: " + e);
            completion.setError(e);
        }

        return null;
    }
}
