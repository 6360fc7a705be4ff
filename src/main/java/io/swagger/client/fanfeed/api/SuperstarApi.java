/*
 * Wraps three HTTP endpoints of a fan feed service (boosting a post and two superstar list reads)
 * as blocking and callback-based Java methods on top of an ApiClient. Each endpoint runs the same
 * chain: a public method (plain, WithHttpInfo or Async) calls a ValidateBeforeCall method that
 * rejects null required arguments with ApiException, and that in turn calls a private builder
 * which fills the path template, query pairs and headers and asks the client for an OkHttp call.
 * The plain method unwraps the data from the WithHttpInfo result, which executes the call
 * synchronously and deserializes into a TypeToken type, while the Async variant hands the call to
 * executeAsync and returns it. The one field, apiClient, is the state all methods share, and its
 * HTTP client gets a temporary network interceptor while a call is built if a download listener is
 * present.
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
import io.swagger.client.ProgressResponseBody;
import io.swagger.client.fanfeed.model.FanFeedBoostRequest;
import io.swagger.client.fanfeed.model.FanFeedBoostResult;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperstarApi {
  /**
   * Read on every request to escape values, pick headers and build calls, so replacing it via
   * setApiClient affects all later calls from this instance.
   */
  private ApiClient apiClient;

  /**
   * Falls back to whatever client Configuration holds as the default at construction time; later
   * changes to that default do not reach this instance.
   */
  public SuperstarApi() { this(Configuration.getDefaultApiClient()); }

  public SuperstarApi(ApiClient paramApiClient) { this.apiClient = paramApiClient; }
  
  public ApiClient getApiClient() { return this.apiClient; }
  
  public void setApiClient(ApiClient paramApiClient) { this.apiClient = paramApiClient; }
  
  /**
   * Builds, without executing, a POST to the boost path whose JSON body is boostBody; the first
   * argument ends up in the Authorization header, not in Content-Type.
   */
  private Call boostCall(final String contentType, final String str1, final Long l, final FanFeedBoostRequest boostBody, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener)
    throws ApiException
  {
    // Fills the path template with escaped values, e.g. appName "demo" and postId 42 give
    // "/demo/posts/42/boost" if escaping leaves "demo" unchanged; the template has no {format}
    // placeholder, so that replacement changes nothing. str1 and l must be non-null here or
    // toString throws, which the validate step guarantees.
    String str2 = "/{appName}/posts/{postId}/boost".replaceAll("\\{format\\}", "json").replaceAll("\\{appName\\}", this.apiClient.escapeString(str1.toString())).replaceAll("\\{postId\\}", this.apiClient.escapeString(l.toString()));
    // No query parameters for this endpoint, so the list stays empty; localHashMap1 collects the
    // request headers.
    ArrayList localArrayList = new ArrayList();
    HashMap localHashMap1 = new HashMap();
    if (contentType != null) {
      localHashMap1.put("Authorization", this.apiClient.parameterToString(contentType));
    }
    // Form parameters stay empty because the body is sent as the serialized boostBody object.
    HashMap localHashMap2 = new HashMap();
    String[] arrayOfString1 = { "application/json" };
    // The client chooses the Accept value from the single JSON type offered; a null result means
    // no Accept header is set.
    String str3 = this.apiClient.selectHeaderAccept(arrayOfString1);
    if (str3 != null) {
      localHashMap1.put("Accept", str3);
    }
    String[] localObject = new String[0];
    // An empty list of content types is passed, so the Content-Type value is left entirely to the
    // client's default choice and is put into the headers even if null.
    final String str4 = this.apiClient.selectHeaderContentType((String[]) localObject);
    localHashMap1.put("Content-Type", str4);
    // Stays null when no download listener is given, which makes the later remove call a no-op.
    Interceptor progressInterceptor = null;
    if (progressListener != null) {
      // A new interceptor is added to the shared HTTP client on every call that passes a download
      // listener, and it is removed once the call is built, so later calls through the same
      // client don't wrap their responses with this listener.
      progressInterceptor = new Interceptor()
      {
        public Response intercept(Interceptor.Chain chain)
          throws IOException
        {
            // wrap the response body so download progress is reported
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder builder = originalResponse.newBuilder();
            builder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
            return builder.build();
        }
      };
      this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    // No auth scheme names are passed to buildCall; credentials travel only through the
    // Authorization header set above.
    String[] arrayOfString2 = new String[0];
    try {
      // The finally block runs whether buildCall returns or throws, so the interceptor added above
      // never stays on the client after this method ends.
      return this.apiClient.buildCall(str2, "POST", localArrayList, boostBody, localHashMap1, localHashMap2, arrayOfString2, progressRequestListener);
    } finally {
      // The built call keeps its own copy of the client's interceptors.
      this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }

  }
  
  /**
   * Checks required arguments in a fixed order and reports just the first missing one; with both
   * authorization and appName null, the message names 'authorization'.
   */
  private Call boostValidateBeforeCall(String contentType, String fanUniqueKey, Long entryID, FanFeedBoostRequest boostBody, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener)
    throws ApiException
  {
    if (contentType == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling boost(Async)");
    }

    // verify the required parameter 'appName' is set
    if (fanUniqueKey == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling boost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (entryID == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling boost(Async)");
    }
    
    // verify the required parameter 'boost' is set
    if (boostBody == null) {
      throw new ApiException("Missing the required parameter 'boost' when calling boost(Async)");
    }
    
    // Reached only when all four arguments are non-null, which lets boostCall call toString on
    // them without further checks.
    Call call = boostCall(contentType, fanUniqueKey, entryID, boostBody, progressListener, progressRequestListener);
    return call;
  }
    /**
     * Blocking call that returns just the deserialized boost result and drops status code and
     * headers; any failure surfaces as ApiException from the chain below.
     */
    public FanFeedBoostResult boost(String contentType, String fanUniqueKey, Long entryID, FanFeedBoostRequest boostIt)
    throws ApiException
  {
    ApiResponse localApiResponse = boostWithHttpInfo(contentType, fanUniqueKey, entryID, boostIt);
    return (FanFeedBoostResult)localApiResponse.getData();
  }
    
  /**
   * Passes null for both listeners, so no progress interceptor is installed for synchronous calls.
   */
  public ApiResponse<FanFeedBoostResult> boostWithHttpInfo(String contentType, String fanUniqueKey, Long entryID, FanFeedBoostRequest boostBody)
    throws ApiException
  {
    com.squareup.okhttp.Call call = boostValidateBeforeCall(contentType, fanUniqueKey, entryID, boostBody, null, null);
    // The anonymous TypeToken subclass captures the generic type so the client can deserialize the
    // JSON body into FanFeedBoostResult.
    Type localType = new TypeToken<FanFeedBoostResult>() {  }.getType();
    return this.apiClient.execute(call, localType);
  }
  
  /**
   * Returns the already-enqueued call so the caller can cancel it; validation failures are thrown
   * synchronously before anything is enqueued.
   */
  public com.squareup.okhttp.Call boostAsync(String contentType, String fanUniqueKey, Long entryID, FanFeedBoostRequest boostBody, final ApiCallback<FanFeedBoostResult> callback)
    throws ApiException
  {
    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;
    // Progress listeners are created only with a callback; they forward byte counts to its
    // download and upload hooks, which lets a caller track transfer without extra wiring.
    if (callback != null)
    {
      progressListener = new ProgressResponseBody.ProgressListener()
      {
        public void update(long bytesRead, long contentLength, boolean done) {
            callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };
      progressRequestListener = new ProgressRequestBody.ProgressRequestListener()
      {

        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }
    com.squareup.okhttp.Call call = boostValidateBeforeCall(contentType, fanUniqueKey, entryID, boostBody, progressListener, progressRequestListener);
    Type localType = new TypeToken<FanFeedBoostResult>() {}.getType();
    
    // Starts the request in the background; results and errors reach the caller through callback,
    // not through the return value.
    this.apiClient.executeAsync(call, localType, callback);
    return call;
  }
  
  /**
   * Builds a GET to "/{appName}/superstar" whose query carries postIds, and optionally rankCount
   * and keyword; there is no request body.
   */
  private Call getSuperstarListCall(String contentType, String fanUniqueKey, List<Long> entryIDList, Integer count, String campaignTimeZone, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException
  {
    String str1 = "/{appName}/superstar".replaceAll("\\{format\\}", "json").replaceAll("\\{appName\\}", this.apiClient.escapeString(fanUniqueKey.toString()));
    
    List<Pair> queryParams = new ArrayList();
    
    // The "csv" collection format is passed for postIds, while the empty format is used below for
    // single values.
    if (entryIDList != null) {
      queryParams.addAll(this.apiClient.parameterToPairs("csv", "postIds", entryIDList));
    }
    // Optional: when count is null no rankCount pair is added and the server's own default
    // applies.
    if (count != null) {
      queryParams.addAll(this.apiClient.parameterToPairs("", "rankCount", count));
    }
    
    // The value given as campaignTimeZone is sent under the query name "keyword"; null omits it.
    if (campaignTimeZone != null) {
      queryParams.addAll(this.apiClient.parameterToPairs("", "keyword", campaignTimeZone));
    }
    
    Map<String, String> headerParams = new HashMap();
    if (contentType != null) {
      headerParams.put("Authorization", this.apiClient.parameterToString(contentType));
    }
    // Form parameters stay empty for this GET.
    Map formParams = new HashMap();
    
    String[] accepts = { "application/json" };
    
    String str2 = this.apiClient.selectHeaderAccept(accepts);
    if (str2 != null) {
      headerParams.put("Accept", str2);
    }
    String[] contentTypes = new String[0];

    // As in the boost builder, an empty content-type list leaves the header value to the client's
    // default.
    String contentTypeHeader = this.apiClient.selectHeaderContentType(contentTypes);
    headerParams.put("Content-Type", contentTypeHeader);
    
    Interceptor progressInterceptor = null;
    if (progressListener != null) {
      // Like boost, this adds a fresh interceptor to the shared client each time a download
      // listener is given, and removes it once the call is built.
      progressInterceptor = new Interceptor()
      {
       
        public Response intercept(Interceptor.Chain chain)
          throws IOException
        {
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder builder = originalResponse.newBuilder();
            builder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
            return builder.build();
        }
      };
      this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);

    }
      
      // No auth scheme names are given; the Authorization header above is how credentials are
      // sent.
      String[] authNames = new String[] {  };
      try {
        // The removal in finally also runs when buildCall throws, keeping the shared client's
        // interceptor list from growing.
        return this.apiClient.buildCall(str1, "GET", queryParams, null, headerParams, formParams, authNames, progressRequestListener);
      } finally {
        this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
      }
   
  }
  
  /**
   * Only authorization, appName and postIds are required; count and campaignTimeZone may be null
   * and are then left out of the query.
   */
  private Call getSuperstarListValidateBeforeCall(String contentType, String fanUniqueKey, List<Long> entryIDList, Integer count, String campaignTimeZone, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener)
    throws ApiException
  {
    if (contentType == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getSuperstarList(Async)");
    }

    if (fanUniqueKey == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getSuperstarList(Async)");
    }
    
    // verify the required parameter 'postIds' is set
    if (entryIDList == null) {
      throw new ApiException("Missing the required parameter 'postIds' when calling getSuperstarList(Async)");
    }
    
    // All required checks passed, so the builder can call toString on fanUniqueKey safely.
    return getSuperstarListCall(contentType, fanUniqueKey, entryIDList, count, campaignTimeZone, progressListener, progressRequestListener);
  }

  /**
   * Blocking variant that discards HTTP metadata and returns only the deserialized superstar bar.
   */
  public FanFeedSuperstarBarResponse getSuperstarList(String contentType, String fanUniqueKey, List<Long> entryIDList, Integer count, String campaignTimeZone)
    throws ApiException
  {
    ApiResponse localApiResponse = getSuperstarListWithHttpInfo(contentType, fanUniqueKey, entryIDList, count, campaignTimeZone);
    return (FanFeedSuperstarBarResponse)localApiResponse.getData();
  }
  
  /**
   * Runs the request on the calling thread with no progress listeners and deserializes into
   * FanFeedSuperstarBarResponse.
   */
  public ApiResponse<FanFeedSuperstarBarResponse> getSuperstarListWithHttpInfo(String contentType, String fanUniqueKey, List<Long> entryIDList, Integer count, String campaignTimeZone)
    throws ApiException
  {
    com.squareup.okhttp.Call call = getSuperstarListValidateBeforeCall(contentType, fanUniqueKey, entryIDList, count, campaignTimeZone, null, null);
    Type localType = new TypeToken<FanFeedSuperstarBarResponse>() {}.getType();
    return this.apiClient.execute(call, localType);
  }
  
  /**
   * Same shape as boostAsync: listeners exist only with a callback, validation errors are thrown
   * before enqueuing, and the returned call can be used to cancel.
   */
  public com.squareup.okhttp.Call getSuperstarListAsync(String contentType, String fanUniqueKey, List<Long> entryIDList, Integer count, String campaignTimeZone, final ApiCallback<FanFeedSuperstarBarResponse> callback) throws ApiException
  {
    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;
    if (callback != null)
    {
      progressListener = new ProgressResponseBody.ProgressListener()
      {
        public void update(long bytesRead, long contentLength, boolean done) {
            callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };
      progressRequestListener = new ProgressRequestBody.ProgressRequestListener()
      {
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }
    
    // Any ApiException from validation propagates here, so executeAsync is never reached for bad
    // arguments.
    com.squareup.okhttp.Call call = getSuperstarListValidateBeforeCall(contentType, fanUniqueKey, entryIDList, count, campaignTimeZone, progressListener, progressRequestListener);
    Type localType = new TypeToken<FanFeedSuperstarBarResponse>() {  }.getType();
    this.apiClient.executeAsync(call, localType, callback);
    return call;
  }
  
  /**
   * Builds a GET to "/{appName}/superstar/perUser" whose single query parameter, data, lists
   * string values in csv format; headers follow the same Authorization, Accept and Content-Type
   * steps as the other builders.
   */
  private Call getSuperstarListPerUserCall(String authorization, String appName, List<String> data, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException { String str1 = "/{appName}/superstar/perUser".replaceAll("\\{format\\}", "json").replaceAll("\\{appName\\}", this.apiClient.escapeString(appName.toString())); ArrayList localArrayList = new ArrayList();
    // data is always non-null when reached through the validate method, so this guard only matters
    // for direct calls.
    if (data != null)
      localArrayList.addAll(this.apiClient.parameterToPairs("csv", "data", data));
    HashMap localHashMap1 = new HashMap();
    if (authorization != null)
      localHashMap1.put("Authorization", this.apiClient.parameterToString(authorization));
    HashMap localHashMap2 = new HashMap();
    String[] arrayOfString1 = { "application/json" };
    String str3 = this.apiClient.selectHeaderAccept(arrayOfString1);
    if (str3 != null)
      localHashMap1.put("Accept", str3);
    String[] localObject = new String[0];
    // An empty content-type list again leaves the header value to the client's default, and it is
    // stored even when null.
    final String str4 = this.apiClient.selectHeaderContentType((String[])localObject);
    localHashMap1.put("Content-Type", str4);
    Interceptor progressInterceptor = null;
    if (progressListener != null) {
      // Same pattern as the other endpoints: each async call with a callback appends one more
      // interceptor to the shared client's list while its call is built.
      progressInterceptor = new Interceptor()
      {
      
        public Response intercept(Interceptor.Chain chain)
          throws IOException
        {
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder builder = originalResponse.newBuilder();
            builder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
            return builder.build();
        }
      };
      this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }
      String[] authNames = new String[] {  };
      try {
        // Form parameters in localHashMap2 stay empty, and the finally block removes the
        // interceptor whether or not building succeeds.
        return this.apiClient.buildCall(str1, "GET", localArrayList, null, localHashMap1, localHashMap2, authNames, progressRequestListener);
      } finally {
        this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
      }
    
  }
  
  /**
   * Rejects nulls in the order authorization, appName, data, so only the first missing one is
   * named in the exception message.
   */
  private Call getSuperstarListPerUserValidateBeforeCall(String authorization, String appName, List<String> data, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException { if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getSuperstarListPerUser(Async)");
    }
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getSuperstarListPerUser(Async)");
    }
    
    // An empty but non-null list passes this check and still leads to a request.
    if (data == null) {
      throw new ApiException("Missing the required parameter 'data' when calling getSuperstarListPerUser(Async)");
    }
    return getSuperstarListPerUserCall(authorization, appName, data, progressListener, progressRequestListener);
  }
  
  /**
   * Blocking variant returning only the response body; the explicit generic on localApiResponse
   * makes the cast redundant but harmless.
   */
  public FanFeedSuperstarBarResponse getSuperstarListPerUser(String authorization, String appName, List<String> data)
    throws ApiException
  {
    ApiResponse<FanFeedSuperstarBarResponse> localApiResponse = getSuperstarListPerUserWithHttpInfo(authorization, appName, data);
    return (FanFeedSuperstarBarResponse)localApiResponse.getData();
  }
  
  /**
   * Executes synchronously on the caller's thread with no progress listeners and maps the JSON
   * reply to FanFeedSuperstarBarResponse.
   */
  public ApiResponse<FanFeedSuperstarBarResponse> getSuperstarListPerUserWithHttpInfo(String authorization, String appName, List<String> data)
    throws ApiException
  {
    com.squareup.okhttp.Call call = getSuperstarListPerUserValidateBeforeCall(authorization, appName, data, null, null);
    Type localType = new TypeToken<FanFeedSuperstarBarResponse>() {}.getType();
    return this.apiClient.execute(call, localType);
  }
  
  /**
   * Wraps the optional callback's download and upload hooks as listeners before validation, so a
   * bad argument still throws before any request starts.
   */
  public com.squareup.okhttp.Call getSuperstarListPerUserAsync(String authorization, String appName, List<String> data, final ApiCallback<FanFeedSuperstarBarResponse> callback) throws ApiException
  {
    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;
    if (callback != null)
    {
      progressListener = new ProgressResponseBody.ProgressListener()
      {
        public void update(long bytesRead, long contentLength, boolean done) {
            callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };
      progressRequestListener = new ProgressRequestBody.ProgressRequestListener()
      {
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
            callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }
    
    com.squareup.okhttp.Call call = getSuperstarListPerUserValidateBeforeCall(authorization, appName, data, progressListener, progressRequestListener);
    Type localType = new TypeToken<FanFeedSuperstarBarResponse>() {  }.getType();
    this.apiClient.executeAsync(call, localType, callback);
    // The same Call object that was enqueued is returned, so cancelling it stops the request in
    // flight.
    return call;
  }

}
