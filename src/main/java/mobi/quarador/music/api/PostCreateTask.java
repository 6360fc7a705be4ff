/*
 * Creates a post from a FanFeedContentRequest inside call(), settling the TaskCompletionSource
 * with the returned FanFeedPost or with the exception. ApiException and other exceptions are
 * caught separately only so the log line names which kind occurred; both fault the Task the same
 * way.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class PostCreateTask implements Callable {
    final FanfeedService owner;
    final FanFeedContentRequest request;
    /**
     * Receives exactly one outcome per call().
     */
    final TaskCompletionSource completion;

    public PostCreateTask(FanfeedService owner, FanFeedContentRequest request, TaskCompletionSource completion) {
        this.owner = owner;
        this.request = request;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return createPost2();
    }

    private Void createPost2() {
        try {
            // No post id is involved: the call takes only the service id, the short package name
            // and the request body.
            FanFeedPost res = owner.getPostApi().createPost(FanfeedService.getServiceId(), SysApplication.shortPackageName, request);
            new StringBuilder("createPost - res: ").append(res.toString());
            completion.setResult(res);
        } catch (ApiException e) {
            Log.e("ApiFanfeed", "createPost - ApiException: " + e);
            completion.setError(e);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "createPost - Exception: " + e);
            completion.setError(e);
        }

        // Null is always returned; the FanFeedPost travels only through completion.
        return null;
    }
}
