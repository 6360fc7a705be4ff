/*
 * Fetches the hidden post ids for this service and package inside call(), storing the List<Long>
 * or the exception in the TaskCompletionSource. call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class PostHideListTask implements Callable {
    final FanfeedService owner;
    /**
     * Holds the list on success and the exception otherwise.
     */
    final TaskCompletionSource completion;

    public PostHideListTask(FanfeedService owner, TaskCompletionSource completion) {
        this.owner = owner;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchHiddenPosts();
    }

    private Void fetchHiddenPosts() {
        try {
            // Only the service id and short package name are sent; nothing narrows the request.
            List<Long> res = owner.getPostApi().getHideAllPosts(FanfeedService.getServiceId(), SysApplication.shortPackageName);
            new StringBuilder("taskPostHideGet - res: ").append(res);
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskPostHideGet - Exception: " + e);
            // Any exception faults the Task rather than escaping call().
            completion.setError(e);
        }

        return null;
    }
}
