/*
 * Fetches superstar bar data for a list of user ids inside call(), storing the
 * FanFeedSuperstarBarResponse or the exception in the TaskCompletionSource. call() always returns
 * null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.List;
import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

final class SuperstarListTask implements Callable {
    final FanfeedService owner;
    /**
     * A raw List passed through as is; this class neither checks its element type nor copies it.
     */
    final List userIds;
    final int limit;
    /**
     * A String cursor, unlike the Integer cursors of the comment and reply list tasks.
     */
    final String cursor;
    final TaskCompletionSource completion;

    SuperstarListTask(FanfeedService owner, List userIds, int limit, String cursor, TaskCompletionSource completion) {
        this.owner = owner;
        this.userIds = userIds;
        this.limit = limit;
        this.cursor = cursor;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchSuperstars();
    }

    private Void fetchSuperstars() {
        try {
            // Arguments go through unchanged, e.g. three user ids with limit 10 and a null cursor.
            FanFeedSuperstarBarResponse res = owner.getSuperstarApi().getSuperstarList(FanfeedService.getServiceId(), SysApplication.shortPackageName, userIds, limit, cursor);
            new StringBuilder("taskSuperstarGet - res: ").append(res.toString());
            completion.setResult(res);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "taskSuperstarGet - Exception: " + e);
            // Any exception faults the Task, so call() never throws.
            completion.setError(e);
        }

        return null;
    }
}
