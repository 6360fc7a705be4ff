/*
 * Lists posts one page at a time inside call(), storing the List<FanFeedPost> or the exception in
 * the TaskCompletionSource. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedPost;

import java.util.List;
import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class PostListTask implements Callable {
    final FanfeedService owner;
    final int page;
    /**
     * Fixed at 9 by the constructor and not settable by callers.
     */
    final int pageSize;
    final TaskCompletionSource completion;

    public PostListTask(FanfeedService owner, int page, TaskCompletionSource completion) {
        this.owner = owner;
        this.page = page;
        this.pageSize = 9;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchPosts();
    }

    private Void fetchPosts() {
        try {
            // page and pageSize go to listPosts with a null last argument, e.g. page 2 is
            // requested with size 9.
            List<FanFeedPost> res = owner.getPostApi().listPosts(FanfeedService.getServiceId(), SysApplication.shortPackageName, page, pageSize, null);
            new StringBuilder("taskPostGet - res: ").append(res.toString());
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskPostGet - Exception: " + e);
            // Any exception faults the Task, so call() never throws.
            completion.setError(e);
        }

        return null;
    }
}
