/*
 * Fetches one page of comments for a post and stores the FanFeedCommentListResponse, or the
 * exception, in the TaskCompletionSource. The blocking request runs inside call(), which itself
 * always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedCommentListResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class CommentListTask implements Callable {
    final FanfeedService owner;
    final long postId;
    /**
     * Passed to listComments just before cursor.
     */
    final int limit;
    /**
     * Boxed so that null can be passed; nothing here supplies a default.
     */
    final Integer cursor;
    final TaskCompletionSource completion;

    CommentListTask(FanfeedService owner, long postId, int limit, Integer cursor, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.limit = limit;
        this.cursor = cursor;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchComments();
    }

    private Void fetchComments() {
        try {
            // All five arguments go straight through, e.g. postId 7, limit 20, cursor null.
            FanFeedCommentListResponse res = owner.getCommentApi().listComments(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId, limit, cursor);
            new StringBuilder("taskCommentGet - res: ").append(res.toString());
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskCommentGet - Exception: " + e);
            // Any exception faults the Task, so call() never throws.
            completion.setError(e);
        }

        return null;
    }
}
