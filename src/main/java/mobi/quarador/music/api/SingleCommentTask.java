/*
 * Fetches one comment by postId and commentId inside call() and stores whatever getComment
 * returns, or the exception, in the TaskCompletionSource. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class SingleCommentTask implements Callable {
    final FanfeedService owner;
    final TaskCompletionSource completion;
    final long postId;
    final long commentId;

    /**
     * Takes completion before the ids, unlike most other tasks here.
     */
    public SingleCommentTask(FanfeedService owner, TaskCompletionSource completion, long postId, long commentId) {
        this.owner = owner;
        this.completion = completion;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public final Object call() throws Exception {
        return fetchComment();
    }

    private Void fetchComment() {
        try {
            // The value is stored unread, so a null comment still completes the Task normally.
            completion.setResult(owner.getCommentApi().getComment(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, commentId));
        } catch (Exception e) {
            // Uses the same taskCommentGet log label as CommentListTask.
            Log.e("ApiFanfeed", "taskCommentGet - Exception: " + e);
            completion.setError(e);
        }

        return null;
    }
}
