/*
 * Hides the post given by postId through the WithHttpInfo API call. It settles the
 * TaskCompletionSource with the ApiResponse on success or with the exception on failure. call()
 * always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiResponse;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class PostHideTask implements Callable {
    final FanfeedService owner;
    final long postId;
    /**
     * Unlike the delete tasks, it receives the full ApiResponse rather than null.
     */
    final TaskCompletionSource completion;

    PostHideTask(FanfeedService owner, long postId, TaskCompletionSource completion) {
        this.owner = owner;
        this.postId = postId;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return hidePost();
    }

    private Void hidePost() {
        try {
            ApiResponse<Void> res = owner.getPostApi().hidePostWithHttpInfo(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId);
            new StringBuilder("taskPostHide - res: ").append(res.getStatusCode());
            // The whole response becomes the result, so a listener can read the status code from
            // it.
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskPostHide - Exception: " + e);
            // Catching Exception keeps call() from throwing.
            completion.setError(e);
        }

        return null;
    }
}
