/*
 * Looks up a FanFeedResourceLink by type and key inside call(), creating the owner's ResourceApi
 * when it is still null. It settles the TaskCompletionSource with the link or the exception.
 * call() always returns null.
 */
package mobi.quarador.music.api;

import android.util.Log;

import bolts.TaskCompletionSource;

import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.ResourceApi;
import io.swagger.client.fanfeed.model.FanFeedResourceLink;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;

public final class ResourceStorageTask implements Callable {
    final FanfeedService owner;
    /**
     * Boxed, so null is forwarded as is to getResourceStorage.
     */
    final Integer type;
    final String key;
    final TaskCompletionSource completion;

    public ResourceStorageTask(FanfeedService owner, Integer type, String key, TaskCompletionSource completion) {
        this.owner = owner;
        this.type = type;
        this.key = key;
        this.completion = completion;
    }

    @Override
    public final Object call() throws Exception {
        return fetchResourceStorage();
    }

    private Void fetchResourceStorage() {
        try {
            // The ResourceApi is built on owner.apiClient and stored back in owner.resourceApi, so
            // later calls through the same service reuse it.
            if (owner.resourceApi == null) {
                owner.resourceApi = new ResourceApi(owner.apiClient);
            }
            // The type and key, e.g. type 1 with a key string, are sent along with the service id
            // and short package name.
            FanFeedResourceLink res = owner.resourceApi.getResourceStorage(FanfeedService.getServiceId(), SysApplication.shortPackageName, type, key);
            new StringBuilder("getResourceStorage - res: ").append(res.toString());
            completion.setResult(res);
        } catch (ApiException e) {
            Log.e("ApiFanfeed", "getResourceStorage - ApiException: " + e);
            completion.setError(e);
        } catch (Exception e) {
            Log.e("ApiFanfeed", "getResourceStorage - Exception: " + e);
            // A failure while creating the ResourceApi is also caught here and leaves
            // owner.resourceApi null, so the next call tries to build it again.
            completion.setError(e);
        }

        return null;
    }
}
