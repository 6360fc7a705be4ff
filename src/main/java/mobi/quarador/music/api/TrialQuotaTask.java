/*
 * Fetches the trial quota inside call(), building the owner's QuotaApi when it is still null. It
 * settles the TaskCompletionSource with the FanFeedQuota or the exception. call() always returns
 * null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.QuotaApi;
import io.swagger.client.fanfeed.model.FanFeedQuota;

import java.util.concurrent.Callable;

public final class TrialQuotaTask implements Callable {
    final FanfeedService owner;
    final TaskCompletionSource completion;

    public TrialQuotaTask(FanfeedService owner, TaskCompletionSource completion) {
        this.owner = owner;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchTrialQuota();
    }

    private Void fetchTrialQuota() {
        try {
            // The QuotaApi is built on owner.apiClient and kept in owner.quotaApi so later calls
            // reuse it. If construction throws, the field stays null and the next call tries
            // again.
            if (owner.quotaApi == null) {
                owner.quotaApi = new QuotaApi(owner.apiClient);
            }
            // Unlike every other task here, only the service id is sent, with no package name.
            FanFeedQuota res = owner.quotaApi.getTrialQuota(FanfeedService.getServiceId());
            new StringBuilder("getTrialQuota - res: ").append(res.toString());
            completion.setResult(res);
        } catch (ApiException e) {
            Log.e("ApiFanfeed", "getTrialQuota - ApiException: " + e);
            completion.setError(e);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "getTrialQuota - Exception: " + e);
            completion.setError(e);
        }

        return null;
    }
}
