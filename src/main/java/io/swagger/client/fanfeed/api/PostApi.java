package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.ProgressRequestBody;
import io.swagger.client.ProgressResponseBody;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the post endpoints under "/{appName}/posts". Each operation has the same five layers:
 * a builder that assembles the request, a validator that rejects missing required arguments before
 * the builder runs, a blocking call returning the body, a blocking call returning the full
 * ApiResponse, and an async call reporting through an ApiCallback. A change to one operation
 * usually has to be mirrored in all five.
 */
public class PostApi {
  /**
   * Every request is built and executed through this client. Replacing it with setApiClient
   * affects only calls built afterwards; call objects already returned keep whatever the old
   * client produced.
   */
  private ApiClient apiClient;

  /**
   * Uses the process-wide default client from Configuration, so this instance shares that client's
   * state with every other API class built the same way.
   */
  public PostApi() {
    this(Configuration.getDefaultApiClient());
  }

  /**
   * The client is stored as given. No null check happens here; a null client surfaces only when
   * the first call is built.
   */
  public PostApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public ApiClient getApiClient() {
    return apiClient;
  }

  public void setApiClient(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for createPost */
  private com.squareup.okhttp.Call createPostCall(String authorization, String appName, FanFeedContentRequest post, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // The request body goes to buildCall as the raw model object. Serialisation to JSON happens
    // there, under the Content-Type chosen below.
    Object localVarPostBody = post;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    // The validator has already rejected a null authorization, so this guard always passes on the
    // public paths. It stays correct if the builder is ever called directly.
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    // The header is skipped if the client returns null. That keeps "Accept" absent rather than
    // mapped to a null value.
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      "application/json"
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    // Content-Type is put unconditionally, even when the selector returns null. Any null handling
    // for this header lies with buildCall.
    headerParams.put("Content-Type", localVarContentType);

    // A response listener exists only on the async path with a non-null callback. Blocking calls
    // pass null here and never reach this block.
    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        // A new anonymous handler is added to the shared HTTP client on every async call that has
        // a listener. It stays there only while this call is built, so it applies to this single
        // request.
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                // The request proceeds first and the result is captured. Only then is its body
                // swapped, so the status and headers stay intact.
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                // Wrapping the body in ProgressResponseBody makes reads of the body report byte
                // counts to the listener. Progress therefore advances only as the body is
                // consumed, not when the headers arrive.
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    // No named auth schemes are applied. The caller-supplied Authorization header is the only
    // credential this request carries.
    String[] localVarAuthNames = new String[] {  };
    // Upload progress goes to buildCall, the only place it is used; download progress was attached
    // above instead.
    try {
      return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      // The built call keeps its own copy of the client's interceptors.
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call createPostValidateBeforeCall(String authorization, String appName, FanFeedContentRequest post, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      // Arguments are checked in signature order, so the first missing one is the one reported.
      // The ApiException is thrown before any request is built, and no network traffic happens.
      throw new ApiException("Missing the required parameter 'authorization' when calling createPost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling createPost(Async)");
    }
    
    // verify the required parameter 'post' is set
    if (post == null) {
      throw new ApiException("Missing the required parameter 'post' when calling createPost(Async)");
    }
    

    // Reached only when authorization, appName and post are all non-null. The builder relies on
    // that when it calls appName.toString().
    com.squareup.okhttp.Call call = createPostCall(authorization, appName, post, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Create a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param post  (required)
   * @return FanFeedPost
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedPost createPost(String authorization, String appName, FanFeedContentRequest post) throws ApiException {
    // Returns just the deserialised body; the status code and headers are dropped. Use
    // createPostWithHttpInfo when those are needed.
    ApiResponse<FanFeedPost> resp = createPostWithHttpInfo(authorization, appName, post);
    return resp.getData();
  }

  /**
   * Create a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param post  (required)
   * @return ApiResponse&lt;FanFeedPost&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<FanFeedPost> createPostWithHttpInfo(String authorization, String appName, FanFeedContentRequest post) throws ApiException {
    // Passing null for both listeners keeps the blocking path free of progress handling. In
    // particular, no handler is added to the shared client.
    com.squareup.okhttp.Call call = createPostValidateBeforeCall(authorization, appName, post, null, null);
    // The full generic type is passed so that the response JSON is converted into a FanFeedPost.
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Create a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param post  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call createPostAsync(String authorization, String appName, FanFeedContentRequest post, final ApiCallback<FanFeedPost> callback) throws ApiException {

    // The listeners stay null when the callback is null. The builder then skips the progress
    // handler, and buildCall gets no upload listener.
    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          // Forwards byte counts unchanged. contentLength is whatever the response body reports,
          // so a callback should not assume it is positive.
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    // Validation runs before executeAsync. A missing argument therefore throws synchronously to
    // the caller instead of reaching the callback.
    com.squareup.okhttp.Call call = createPostValidateBeforeCall(authorization, appName, post, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    // Returns the same call object that is already running, so the caller can cancel it. Do not
    // execute it again.
    return call;
  }
  /* Build call for deletePost */
  private com.squareup.okhttp.Call deletePostCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // DELETE carries no body. The same path is used by getPost (GET) and modifyPost (PUT); only
    // the method differs.
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    // An empty list of content types, since no body is sent. What this header ends up as depends
    // on selectHeaderContentType and buildCall.
    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // The method string decides the operation. This path with GET reads a post, with PUT replaces
    // it, and with DELETE removes it.
    try {
      return apiClient.buildCall(localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call deletePostValidateBeforeCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling deletePost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling deletePost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (postId == null) {
      // A null postId is rejected here. Letting it through would make postId.toString() in the
      // builder throw a NullPointerException instead of an ApiException.
      throw new ApiException("Missing the required parameter 'postId' when calling deletePost(Async)");
    }
    

    com.squareup.okhttp.Call call = deletePostCall(authorization, appName, postId, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Delete a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public void deletePost(String authorization, String appName, Long postId) throws ApiException {
    // The ApiResponse is discarded. Success means only that execute did not throw.
    deletePostWithHttpInfo(authorization, appName, postId);
  }

  /**
   * Delete a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @return ApiResponse&lt;Void&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<Void> deletePostWithHttpInfo(String authorization, String appName, Long postId) throws ApiException {
    com.squareup.okhttp.Call call = deletePostValidateBeforeCall(authorization, appName, postId, null, null);
    // Without a return type, no body is deserialised. The ApiResponse carries status and headers,
    // and its data is Void.
    return apiClient.execute(call);
  }

  /**
   * Delete a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call deletePostAsync(String authorization, String appName, Long postId, final ApiCallback<Void> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = deletePostValidateBeforeCall(authorization, appName, postId, progressListener, progressRequestListener);
    // The two-argument executeAsync is used because there is no body type for a Void response.
    apiClient.executeAsync(call, callback);
    return call;
  }
  /* Build call for getHideAllPosts */
  private com.squareup.okhttp.Call getHideAllPostsCall(String authorization, String appName, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/hide".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // GET with no query parameters: the hidden list is fetched whole, with no paging.
    try {
      return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call getHideAllPostsValidateBeforeCall(String authorization, String appName, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getHideAllPosts(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getHideAllPosts(Async)");
    }
    

    com.squareup.okhttp.Call call = getHideAllPostsCall(authorization, appName, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Hidden all posts
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @return List<Long>
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public List<Long> getHideAllPosts(String authorization, String appName) throws ApiException {
    // The result is a list of post ids as Long values, not full FanFeedPost objects.
    ApiResponse<List<Long>> resp = getHideAllPostsWithHttpInfo(authorization, appName);
    return resp.getData();
  }

  /**
   * Hidden all posts
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @return ApiResponse&lt;List<Long>&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<List<Long>> getHideAllPostsWithHttpInfo(String authorization, String appName) throws ApiException {
    com.squareup.okhttp.Call call = getHideAllPostsValidateBeforeCall(authorization, appName, null, null);
    // The type is List<Long> so that the JSON array elements are read as Long values and not as
    // the default numeric type.
    Type localVarReturnType = new TypeToken<List<Long>>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Hidden all posts (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call getHideAllPostsAsync(String authorization, String appName, final ApiCallback<List<Long>> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = getHideAllPostsValidateBeforeCall(authorization, appName, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<List<Long>>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /* Build call for getPost */
  private com.squareup.okhttp.Call getPostCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    try {
      return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call getPostValidateBeforeCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getPost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getPost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling getPost(Async)");
    }
    

    com.squareup.okhttp.Call call = getPostCall(authorization, appName, postId, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Get a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @return FanFeedPost
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedPost getPost(String authorization, String appName, Long postId) throws ApiException {
    ApiResponse<FanFeedPost> resp = getPostWithHttpInfo(authorization, appName, postId);
    return resp.getData();
  }

  /**
   * Get a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @return ApiResponse&lt;FanFeedPost&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<FanFeedPost> getPostWithHttpInfo(String authorization, String appName, Long postId) throws ApiException {
    com.squareup.okhttp.Call call = getPostValidateBeforeCall(authorization, appName, postId, null, null);
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Get a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call getPostAsync(String authorization, String appName, Long postId, final ApiCallback<FanFeedPost> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = getPostValidateBeforeCall(authorization, appName, postId, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /* Build call for hidePost */
  private com.squareup.okhttp.Call hidePostCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/hide".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // POST is sent with a null body. Any empty-body handling for POST happens in buildCall.
    try {
      return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call hidePostValidateBeforeCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling hidePost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling hidePost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling hidePost(Async)");
    }
    

    com.squareup.okhttp.Call call = hidePostCall(authorization, appName, postId, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Hidden a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public void hidePost(String authorization, String appName, Long postId) throws ApiException {
    hidePostWithHttpInfo(authorization, appName, postId);
  }

  /**
   * Hidden a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @return ApiResponse&lt;Void&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<Void> hidePostWithHttpInfo(String authorization, String appName, Long postId) throws ApiException {
    com.squareup.okhttp.Call call = hidePostValidateBeforeCall(authorization, appName, postId, null, null);
    return apiClient.execute(call);
  }

  /**
   * Hidden a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call hidePostAsync(String authorization, String appName, Long postId, final ApiCallback<Void> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = hidePostValidateBeforeCall(authorization, appName, postId, progressListener, progressRequestListener);
    apiClient.executeAsync(call, callback);
    return call;
  }
  /* Build call for listPosts */
  private com.squareup.okhttp.Call listPostsCall(String authorization, String appName, Integer start, Integer limit, Long userId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // Listing sends no body. Filtering and paging go in query parameters only.
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();
    // Each optional parameter is added only when it is non-null. An omitted start, limit or userId
    // leaves the server's default in place and does not send an empty value. The order of addition
    // sets the order in the query string.
    if (start != null)
      queryParams.addAll(apiClient.parameterToPairs("", "start", start));
    if (limit != null)
      queryParams.addAll(apiClient.parameterToPairs("", "limit", limit));
    if (userId != null)
      queryParams.addAll(apiClient.parameterToPairs("", "userId", userId));

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // Only authorization and appName are checked before this point. start, limit and userId may
    // each be null independently.
    try {
      return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call listPostsValidateBeforeCall(String authorization, String appName, Integer start, Integer limit, Long userId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling listPosts(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling listPosts(Async)");
    }
    

    com.squareup.okhttp.Call call = listPostsCall(authorization, appName, start, limit, userId, progressListener, progressRequestListener);
    return call;

  }

  /**
   * List a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param start  (optional)
   * @param limit  (optional)
   * @param userId  (optional)
   * @return List<FanFeedPost>
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public List<FanFeedPost> listPosts(String authorization, String appName, Integer start, Integer limit, Long userId) throws ApiException {
    ApiResponse<List<FanFeedPost>> resp = listPostsWithHttpInfo(authorization, appName, start, limit, userId);
    // The list is returned as deserialised. What an empty result looks like depends on the
    // server's response and the client's deserialiser.
    return resp.getData();
  }

  /**
   * List a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param start  (optional)
   * @param limit  (optional)
   * @param userId  (optional)
   * @return ApiResponse&lt;List<FanFeedPost>&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<List<FanFeedPost>> listPostsWithHttpInfo(String authorization, String appName, Integer start, Integer limit, Long userId) throws ApiException {
    com.squareup.okhttp.Call call = listPostsValidateBeforeCall(authorization, appName, start, limit, userId, null, null);
    Type localVarReturnType = new TypeToken<List<FanFeedPost>>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * List a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param start  (optional)
   * @param limit  (optional)
   * @param userId  (optional)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call listPostsAsync(String authorization, String appName, Integer start, Integer limit, Long userId, final ApiCallback<List<FanFeedPost>> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = listPostsValidateBeforeCall(authorization, appName, start, limit, userId, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<List<FanFeedPost>>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /* Build call for modifyPost */
  private com.squareup.okhttp.Call modifyPostCall(String authorization, String appName, Long postId, FanFeedContentRequest post, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    // The body goes with PUT to the same path as getPost. This replaces the post's content with
    // the given request.
    Object localVarPostBody = post;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      "application/json"
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    try {
      return apiClient.buildCall(localVarPath, "PUT", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call modifyPostValidateBeforeCall(String authorization, String appName, Long postId, FanFeedContentRequest post, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling modifyPost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling modifyPost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling modifyPost(Async)");
    }
    
    // verify the required parameter 'post' is set
    if (post == null) {
      // A null post is rejected. PUT needs a body here, unlike deletePost, which uses the same
      // path.
      throw new ApiException("Missing the required parameter 'post' when calling modifyPost(Async)");
    }
    

    com.squareup.okhttp.Call call = modifyPostCall(authorization, appName, postId, post, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Modify a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param post  (required)
   * @return FanFeedPost
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedPost modifyPost(String authorization, String appName, Long postId, FanFeedContentRequest post) throws ApiException {
    // Returns the post as the server sends it back after the change, not the request object passed
    // in.
    ApiResponse<FanFeedPost> resp = modifyPostWithHttpInfo(authorization, appName, postId, post);
    return resp.getData();
  }

  /**
   * Modify a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param post  (required)
   * @return ApiResponse&lt;FanFeedPost&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<FanFeedPost> modifyPostWithHttpInfo(String authorization, String appName, Long postId, FanFeedContentRequest post) throws ApiException {
    com.squareup.okhttp.Call call = modifyPostValidateBeforeCall(authorization, appName, postId, post, null, null);
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Modify a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param post  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call modifyPostAsync(String authorization, String appName, Long postId, FanFeedContentRequest post, final ApiCallback<FanFeedPost> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = modifyPostValidateBeforeCall(authorization, appName, postId, post, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<FanFeedPost>(){}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    return call;
  }
  /* Build call for unhideAllPost */
  private com.squareup.okhttp.Call unhideAllPostCall(String authorization, String appName, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/hide".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // No postId is involved. This affects all hidden posts of the app at once, so it cannot be
    // narrowed to a single post.
    try {
      return apiClient.buildCall(localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call unhideAllPostValidateBeforeCall(String authorization, String appName, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling unhideAllPost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling unhideAllPost(Async)");
    }
    

    com.squareup.okhttp.Call call = unhideAllPostCall(authorization, appName, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Unhidden all posts
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public void unhideAllPost(String authorization, String appName) throws ApiException {
    unhideAllPostWithHttpInfo(authorization, appName);
  }

  /**
   * Unhidden all posts
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @return ApiResponse&lt;Void&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<Void> unhideAllPostWithHttpInfo(String authorization, String appName) throws ApiException {
    com.squareup.okhttp.Call call = unhideAllPostValidateBeforeCall(authorization, appName, null, null);
    return apiClient.execute(call);
  }

  /**
   * Unhidden all posts (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call unhideAllPostAsync(String authorization, String appName, final ApiCallback<Void> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = unhideAllPostValidateBeforeCall(authorization, appName, progressListener, progressRequestListener);
    apiClient.executeAsync(call, callback);
    return call;
  }
  /* Build call for unhidePost */
  private com.squareup.okhttp.Call unhidePostCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    Object localVarPostBody = null;
    
    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/hide".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    com.squareup.okhttp.Interceptor progressInterceptor = null;
    if(progressListener != null) {
        progressInterceptor = new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Response originalResponse = chain.proceed(chain.request());
                com.squareup.okhttp.Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
                return responseBuilder.build();
            }
        };
        apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    String[] localVarAuthNames = new String[] {  };
    // DELETE with no body; the post is identified only by the path.
    try {
      return apiClient.buildCall(localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, progressRequestListener);
    } finally {
      apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    }
  }
  
  @SuppressWarnings("rawtypes")
  private com.squareup.okhttp.Call unhidePostValidateBeforeCall(String authorization, String appName, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
    
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling unhidePost(Async)");
    }
    
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling unhidePost(Async)");
    }
    
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling unhidePost(Async)");
    }
    

    com.squareup.okhttp.Call call = unhidePostCall(authorization, appName, postId, progressListener, progressRequestListener);
    return call;

  }

  /**
   * Unhidden a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public void unhidePost(String authorization, String appName, Long postId) throws ApiException {
    unhidePostWithHttpInfo(authorization, appName, postId);
  }

  /**
   * Unhidden a post
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @return ApiResponse&lt;Void&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public ApiResponse<Void> unhidePostWithHttpInfo(String authorization, String appName, Long postId) throws ApiException {
    com.squareup.okhttp.Call call = unhidePostValidateBeforeCall(authorization, appName, postId, null, null);
    return apiClient.execute(call);
  }

  /**
   * Unhidden a post (asynchronously)
   * 
   * @param authorization  (required)
   * @param appName  (required)
   * @param postId  (required)
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call unhidePostAsync(String authorization, String appName, Long postId, final ApiCallback<Void> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = unhidePostValidateBeforeCall(authorization, appName, postId, progressListener, progressRequestListener);
    // Validation errors are thrown before this point. Only transport and server errors reach the
    // callback.
    apiClient.executeAsync(call, callback);
    return call;
  }
}
