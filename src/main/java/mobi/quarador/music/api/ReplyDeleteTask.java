/*
 * Deletes one reply, addressed by postId, commentId and replyId, through the WithHttpInfo variant.
 * It then completes the TaskCompletionSource with null on success or with the exception on
 * failure. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class ReplyDeleteTask implements Callable {
    final FanfeedService owner;
    final long postId;
    final long commentId;
    final long replyId;
    /**
     * Success carries no value, so listeners must rely on the Task not being faulted.
     */
    final TaskCompletionSource completion;

    public ReplyDeleteTask(FanfeedService owner, long postId, long commentId, long replyId, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return deleteReply();
    }

    private Void deleteReply() {
        try {
            // All three ids are needed together, e.g. reply 5 of comment 3 on post 1. Only the
            // status code of the response is read.
            ApiResponse<Void> res = owner.getReplyApi().deleteCommentReplyWithHttpInfo(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, commentId, replyId);
            new StringBuilder("taskReplyDelete - res: ").append(res.getStatusCode());
            completion.setResult((Object) null);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskReplyDelete - Exception: " + e);
            // Every exception type lands here, so call() never throws.
            completion.setError(e);
        }

        return null;
    }
}
