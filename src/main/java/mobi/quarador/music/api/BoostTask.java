/*
 * Runs the superstar boost request synchronously inside call(), building a FanFeedBoostRequest
 * from the target user and star count. It settles the TaskCompletionSource with either the
 * FanFeedBoostResult or the thrown exception. The Callable's own return value is always null, so
 * callers must read the outcome from the completion source's Task.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedBoostRequest;
import io.swagger.client.fanfeed.model.FanFeedBoostResult;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class BoostTask implements Callable {
    final FanfeedService owner;
    final long itemId;
    final long targetUserId;
    final int starCount;
    /**
     * Settled once per call(): with the result on success, or with the error on any exception.
     */
    final TaskCompletionSource completion;

    BoostTask(FanfeedService owner, long itemId, long targetUserId, int starCount, TaskCompletionSource completion) {
        this.owner = owner;
        this.itemId = itemId;
        this.targetUserId = targetUserId;
        this.starCount = starCount;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return boostSuperstar();
    }

    private Void boostSuperstar() {
        try {
            FanFeedBoostRequest req = new FanFeedBoostRequest()
                    .targetUserId(targetUserId)
                    .superStarCount(starCount);
            // The service id comes from a static accessor and the package name from
            // SysApplication. itemId goes to boost as its own argument, and the request body
            // carries the rest, e.g. targetUserId 42 and starCount 3.
            FanFeedBoostResult res = owner.getSuperstarApi().boost(FanfeedService.getServiceId(), SysApplication.shortPackageName, itemId, req);
            new StringBuilder("taskSuperstarBoost - res: ").append(res);
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskSuperstarBoost - Exception: " + e);
            // Every exception type, checked or runtime, ends up here, so the Task faults instead
            // of call() throwing.
            completion.setError(e);
        }

        return null;
    }
}
