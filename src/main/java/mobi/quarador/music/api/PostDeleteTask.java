/*
 * Deletes the post given by postId through the WithHttpInfo API call. It then completes the
 * TaskCompletionSource with null on success or with the caught exception on failure. call()
 * returns null in both cases.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class PostDeleteTask implements Callable {
    final FanfeedService owner;
    final long postId;
    /**
     * Gets a null result on success, so callers test for a non-faulted Task rather than for a
     * value.
     */
    final TaskCompletionSource completion;

    PostDeleteTask(FanfeedService owner, long postId, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return deletePost();
    }

    private Void deletePost() {
        try {
            ApiResponse<Void> res = owner.getPostApi().deletePostWithHttpInfo(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId);
            // Only the status code is read; the response object is not kept.
            new StringBuilder("taskPostDelete - res: ").append(res.getStatusCode());
            completion.setResult((Object) null);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskPostDelete - Exception: " + e);
            // Every exception type is routed here, so call() never throws.
            completion.setError(e);
        }

        return null;
    }
}
