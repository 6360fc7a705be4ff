/*
 * Fetches replies to one comment inside call(), storing the FanFeedReplyListResponse or the
 * exception in the TaskCompletionSource. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedReplyListResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class ReplyListTask implements Callable {
    final FanfeedService owner;
    final long postId;
    final long commentId;
    /**
     * Passed to listAllReplies in the position just before cursor.
     */
    final int page;
    /**
     * Boxed, so null can be passed straight through; nothing here supplies a default.
     */
    final Integer cursor;
    final TaskCompletionSource completion;

    ReplyListTask(FanfeedService owner, long postId, long commentId, int page, Integer cursor, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.commentId = commentId;
        this.page = page;
        this.completion = completion;
        this.cursor = cursor;
    }

    @Override
    public final Object call() throws Exception {
        return fetchReplies();
    }

    private Void fetchReplies() {
        try {
            // Arguments go through unchanged, e.g. post 1, comment 3, page 20, cursor null.
            FanFeedReplyListResponse res = owner.getReplyApi().listAllReplies(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, commentId, page, cursor);
            new StringBuilder("taskReplyGet - res: ").append(res.toString());
            this.completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskReplyGet - Exception: " + e);
            // Any exception faults the Task, so call() never throws.
            this.completion.setError(e);
        }

        return null;
    }
}
