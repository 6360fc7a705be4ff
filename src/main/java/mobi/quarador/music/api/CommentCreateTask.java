/*
 * Sends a FanFeedContentRequest as a new comment on the post given by postId, running the blocking
 * call inside call(). It passes the created FanFeedComment, or the exception, to the
 * TaskCompletionSource. call() itself always returns null, so the outcome is only visible through
 * the completion source.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class CommentCreateTask implements Callable {
    final FanfeedService owner;
    final long postId;
    /**
     * Sent as given; this class neither checks nor changes it.
     */
    final FanFeedContentRequest request;
    final TaskCompletionSource completion;

    public CommentCreateTask(FanfeedService owner, long postId, FanFeedContentRequest request, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.request = request;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return createComment2();
    }

    private Void createComment2() {
        try {
            // The service id and short package name are read at call time, not captured in the
            // constructor.
            FanFeedComment res = owner.getCommentApi().createComment(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, request);
            new StringBuilder("taskCommentCreate - res: ").append(res.toString());
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskCommentCreate - Exception: " + e);
            // Catching Exception here means call() never throws. Any failure faults the Task
            // instead, including a NullPointerException from toString if createComment returns
            // null.
            completion.setError(e);
        }

        return null;
    }
}
