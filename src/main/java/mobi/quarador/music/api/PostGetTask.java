/*
 * Fetches one post by postId inside call() and places whatever getPost returns, or the exception
 * it throws, into the TaskCompletionSource. call() itself always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class PostGetTask implements Callable {
    final FanfeedService owner;
    final TaskCompletionSource completion;
    /**
     * The constructor takes completion before postId, unlike most other tasks here, so argument
     * positions need checking at call sites.
     */
    final long postId;

    PostGetTask(FanfeedService owner, TaskCompletionSource completion, long postId) {
        this.owner = owner;
        this.completion = completion;
        this.postId = postId;
    }

    @Override
    public final Object call() throws Exception {
        return fetchPost();
    }

    private Void fetchPost() {
        try {
            // The result is stored without being read, so even a null return counts as success.
            completion.setResult(owner.getPostApi().getPost(FanfeedService.getServiceId(), SysApplication.shortPackageName, postId));
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskPostGet - Exception: " + e);
            completion.setError(e);
        }

        return null;
    }
}
