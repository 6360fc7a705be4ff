/*
 * Creates a reply under the comment given by postId and commentId from a FanFeedContentRequest.
 * The blocking call runs inside call(), and its return value or exception is stored in the
 * TaskCompletionSource. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class ReplyCreateTask implements Callable {
    final FanfeedService owner;
    final TaskCompletionSource completion;
    final long postId;
    final long commentId;
    final FanFeedContentRequest request;

    /**
     * Parameter order puts completion second, before the ids and request, unlike most other tasks
     * here.
     */
    public ReplyCreateTask(FanfeedService owner, TaskCompletionSource completion, long postId, long commentId, FanFeedContentRequest request) {
        this.owner = owner;
        this.completion = completion;
        this.postId = postId;
        this.commentId = commentId;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        return createReply();
    }

    private Void createReply() {
        try {
            // The return value is stored without being read, so a null reply still completes the
            // Task normally.
            completion.setResult(owner.getReplyApi().createCommentReply(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, commentId, request));
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskReplyCreate - Exception: " + e);
            // Any exception faults the Task instead of escaping call().
            completion.setError(e);
        }

        return null;
    }
}
