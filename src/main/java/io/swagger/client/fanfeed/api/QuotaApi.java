/*
 * Requests the quota resource with a GET to /quota, sending an Authorization header, and returns
 * the response typed as FanFeedQuota through a Gson TypeToken. getTrialQuota and
 * getTrialQuotaWithHttpInfo run synchronously with no listeners, while getTrialQuotaAsync turns
 * its callback's progress methods into listeners and hands the Call to executeAsync. Both routes
 * first pass getTrialQuotaValidateBeforeCall, which requires authorization, then
 * getTrialQuotaCall. That method builds the Call and, only when a download listener exists, keeps
 * a progress interceptor on the client's HTTP client while building.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.ProgressRequestBody;
import io.swagger.client.ProgressRequestBody.ProgressRequestListener;
import io.swagger.client.ProgressResponseBody;
import io.swagger.client.ProgressResponseBody.ProgressListener;
import io.swagger.client.fanfeed.model.FanFeedQuota;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotaApi {
    /**
     * Replaceable through setApiClient; every request method reads it at call time.
     */
    private ApiClient apiClient;

    public QuotaApi() {
        this(Configuration.getDefaultApiClient());
    }

    public QuotaApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return this.apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    private Call getTrialQuotaCall(String authorization, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // The path has no placeholders, so no escaping is needed and this replaceAll changes
        // nothing.
        String path = "/quota".replaceAll("\\{format\\}", "json");
        List<Pair> queryParams = new ArrayList();
        Map<String, String> headerParams = new HashMap();
        if (authorization != null) {
            headerParams.put("Authorization", this.apiClient.parameterToString(authorization));
        }
        Map formParams = new HashMap();
        final ProgressResponseBody.ProgressListener progressListener2 = progressListener;
        String[] localVarAuthNames = new String[0];
        String accept = this.apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (accept != null) {
            headerParams.put("Accept", accept);
        }
        // No content types are offered for this bodiless GET.
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[0]));
        // Only the Async variant sets a listener; each time it does, another interceptor is
        // appended to the shared client while the call is built.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wrap the response body so download progress is reported
            progressInterceptor = new Interceptor() {
                // Keeps the response's status and headers and swaps in a body that reports bytes
                // read to progressListener2.
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.body(new ProgressResponseBody(originalResponse.body(), progressListener2));
                    return builder.build();
                }
            };
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        // The finally below calls remove even when progressInterceptor is null; on a list holding
        // no null entry that removes nothing and does not throw.
        try {
            // The null argument and the empty query and form params leave only the path and
            // headers to describe the request.
            return this.apiClient.buildCall(path, "GET", queryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The built call keeps its own copy of the client's interceptors.
            this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
        }
    }

    /**
     * authorization is the only required argument; when it is null, ApiException is thrown before
     * any header or interceptor work is done.
     */
    private Call getTrialQuotaValidateBeforeCall(String authorization, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        if (authorization != null) {
            return getTrialQuotaCall(authorization, progressListener, progressRequestListener);
        }
        throw new ApiException("Missing the required parameter 'authorization' when calling getTrialQuota(Async)");
    }

    /**
     * Keeps only getData() of the ApiResponse.
     */
    public FanFeedQuota getTrialQuota(String authorization) throws ApiException {
        return (FanFeedQuota) getTrialQuotaWithHttpInfo(authorization).getData();
    }

    /**
     * The anonymous TypeToken subclass records FanFeedQuota as the generic type that execute is
     * given for the response.
     */
    public ApiResponse<FanFeedQuota> getTrialQuotaWithHttpInfo(String authorization) throws ApiException {
        return this.apiClient.execute(getTrialQuotaValidateBeforeCall(authorization, null, null), new TypeToken<FanFeedQuota>() {
        }.getType());
    }

    /**
     * Validation still happens on the calling thread. A null callback gives no listeners and no
     * interceptor, and executeAsync then gets a null callback.
     */
    public Call getTrialQuotaAsync(String authorization, final ApiCallback<FanFeedQuota> callback) throws ApiException {
        ProgressRequestListener progressRequestListener = null;
        ProgressListener progressListener = null;
        if (callback != null) {
            progressListener = new ProgressListener() {
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressRequestListener = new ProgressRequestListener() {
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }
        Call call = getTrialQuotaValidateBeforeCall(authorization, progressListener, progressRequestListener);
        // Unlike the BlockApi Async methods, the FanFeedQuota type is passed to executeAsync along
        // with the callback.
        this.apiClient.executeAsync(call, new TypeToken<FanFeedQuota>() {
        }.getType(), callback);
        return call;
    }
}
