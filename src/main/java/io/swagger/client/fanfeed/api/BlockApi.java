/*
 * Blocks a user by POST at one of three targets, each addressed by path ids under an app name: a
 * post, a comment on a post, or a reply to a comment. Each target has a plain method, a
 * WithHttpInfo method that returns the ApiResponse, and an Async method. All three go through a
 * ValidateBeforeCall method that throws ApiException on any null required argument, then a Call
 * method that fills the path, sets headers and has the ApiClient build an OkHttp Call. Only the
 * Async path supplies progress listeners, and only then is a network interceptor briefly added to
 * the client's HTTP client.
 */
package io.swagger.client.fanfeed.api;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockApi {
    /**
     * This is the only state and is read on every request, so setApiClient affects calls built
     * after it, while a Call already built keeps what it was built with.
     */
    private ApiClient apiClient;

    /**
     * Takes the client that Configuration.getDefaultApiClient returns now; replacing that default
     * later does not reach this instance.
     */
    public BlockApi() {
        this(Configuration.getDefaultApiClient());
    }

    public BlockApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return this.apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Builds, but does not send, the POST for blocking within a comment, with ffId filling the
     * {postId} slot. For appName "demo", ffId 12 and commentId 7 the path becomes
     * /demo/posts/12/comments/7/block, assuming escapeString leaves those values as they are. Each
     * id must be non-null because toString is called on it, which the validate method ensures.
     */
    private Call blockUserInCommentCall(String authorization, String appName, Long ffId, Long commentId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // The template holds no {format} token, so this replaceAll returns it unchanged.
        String path = "/{appName}/posts/{postId}/comments/{commentId}/block".replaceAll("\\{format\\}", "json");
        path = path.replaceAll("\\{" + "appName" + "\\}", this.apiClient.escapeString(appName.toString()));
        path = path.replaceAll("\\{" + "postId" + "\\}", this.apiClient.escapeString(ffId.toString()));
        path = path.replaceAll("\\{" + "commentId" + "\\}", this.apiClient.escapeString(commentId.toString()));
        List<Pair> queryParams = new ArrayList();
        Map<String, String> headerParams = new HashMap();
        // This method is reached only through validation, which has already rejected a null
        // authorization, so this header is set on every call built here.
        if (authorization != null) {
            headerParams.put("Authorization", this.apiClient.parameterToString(authorization));
        }
        // Left empty, like queryParams: the ids travel in the path only and the request has a null
        // body.
        Map formParams = new HashMap();
        // A final copy lets the anonymous interceptor below capture the listener.
        final ProgressResponseBody.ProgressListener progressListener2 = progressListener;
        String[] localVarAuthNames = new String[0];
        // Accept is added only when selectHeaderAccept returns non-null for the JSON-only list.
        String accept = this.apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (accept != null) {
            headerParams.put("Accept", accept);
        }
        // An empty list is offered because there is no body, and whatever selectHeaderContentType
        // returns for it is stored without a null check.
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[0]));
        Interceptor progressInterceptor = null;
        // The sync WithHttpInfo path passes null listeners, so it never reaches this branch.
        if (progressListener != null) {
            // Wrap the response body so download progress is reported
            progressInterceptor = new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The request proceeds first; newBuilder keeps the status and headers, and
                    // only the body is swapped for a ProgressResponseBody fed to the listener.
                    Response originalResponse = chain.proceed(chain.request());
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.body(new ProgressResponseBody(originalResponse.body(), progressListener2));
                    return builder.build();
                }
            };
            // networkInterceptors() returns the HTTP client's live list, so this add changes the
            // client itself rather than a copy.
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        try {
            // progressRequestListener is handed to buildCall rather than wired here, and the built
            // Call is returned unsent.
            return this.apiClient.buildCall(path, "POST", queryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            // The built call keeps its own copy of the client's interceptors.
            if (progressInterceptor != null) {
                this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Checks required arguments in a fixed order: authorization, appName, ffId, commentId. Only
     * the first null is reported, so with appName and commentId both null the message names
     * appName. A null ffId is reported under its path name, 'postId'.
     */
    private Call blockUserInCommentValidateBeforeCall(String authorization, String appName, Long ffId, Long commentId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        if (authorization == null) {
            throw new ApiException("Missing the required parameter 'authorization' when calling blockUserInComment(Async)");
        } else if (appName == null) {
            throw new ApiException("Missing the required parameter 'appName' when calling blockUserInComment(Async)");
        } else if (ffId == null) {
            throw new ApiException("Missing the required parameter 'postId' when calling blockUserInComment(Async)");
        } else if (commentId != null) {
            return blockUserInCommentCall(authorization, appName, ffId, commentId, progressListener, progressRequestListener);
        } else {
            throw new ApiException("Missing the required parameter 'commentId' when calling blockUserInComment(Async)");
        }
    }

    /**
     * Runs the same synchronous request as blockUserInCommentWithHttpInfo and drops the
     * ApiResponse; problems still surface as ApiException.
     */
    public void blockUserInComment(String authorization, String appName, Long ffId, Long commentId) throws ApiException {
        blockUserInCommentWithHttpInfo(authorization, appName, ffId, commentId);
    }

    /**
     * Validates, then builds with null listeners so no interceptor is added, and passes the Call
     * to execute without a return type, matching ApiResponse<Void>.
     */
    public ApiResponse<Void> blockUserInCommentWithHttpInfo(String authorization, String appName, Long ffId, Long commentId) throws ApiException {
        return this.apiClient.execute(blockUserInCommentValidateBeforeCall(authorization, appName, ffId, commentId, null, null));
    }

    /**
     * Validation runs on the calling thread, so a missing argument throws ApiException here
     * instead of reaching the callback. The same Call given to executeAsync is returned, so the
     * caller can cancel it.
     */
    public Call blockUserInCommentAsync(String authorization, String appName, Long ffId, Long commentId, final ApiCallback<Void> callback) throws ApiException {
        ProgressRequestListener progressRequestListener = null;
        ProgressListener progressListener = null;
        // A null callback means no listeners and hence no progress interceptor, and executeAsync
        // then still receives null.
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
        Call call = blockUserInCommentValidateBeforeCall(authorization, appName, ffId, commentId, progressListener, progressRequestListener);
        // The raw ApiCallback cast passes the callback with no return type, since the result type
        // is Void.
        this.apiClient.executeAsync(call, (ApiCallback) callback);
        return call;
    }

    /**
     * Same steps as blockUserInCommentCall with a two-slot path: appName "demo" and ffId 12 give
     * /demo/posts/12/block when escapeString changes neither value.
     */
    private Call blockUserInPostCall(String authorization, String appName, Long ffId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        String path = "/{appName}/posts/{postId}/block".replaceAll("\\{format\\}", "json");
        path = path.replaceAll("\\{" + "appName" + "\\}", this.apiClient.escapeString(appName.toString()));
        path = path.replaceAll("\\{" + "postId" + "\\}", this.apiClient.escapeString(ffId.toString()));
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
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[0]));
        // As above, the interceptor sits on the shared client only while the call is built.
        Interceptor progressInterceptor = null;
        // Entered only from blockUserInPostAsync with a non-null callback.
        if (progressListener != null) {
            // Wrap the response body so download progress is reported
            progressInterceptor = new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.body(new ProgressResponseBody(originalResponse.body(), progressListener2));
                    return builder.build();
                }
            };
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        try {
            // If buildCall throws, the finally still removes the interceptor, so a failed build
            // leaves the client as it was.
            return this.apiClient.buildCall(path, "POST", queryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            if (progressInterceptor != null) {
                this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Only three checks here: authorization, appName, then ffId, whose null is reported as
     * 'postId'. The non-null ffId branch builds the call.
     */
    private Call blockUserInPostValidateBeforeCall(String authorization, String appName, Long ffId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        if (authorization == null) {
            throw new ApiException("Missing the required parameter 'authorization' when calling blockUserInPost(Async)");
        } else if (appName == null) {
            throw new ApiException("Missing the required parameter 'appName' when calling blockUserInPost(Async)");
        } else if (ffId != null) {
            return blockUserInPostCall(authorization, appName, ffId, progressListener, progressRequestListener);
        } else {
            throw new ApiException("Missing the required parameter 'postId' when calling blockUserInPost(Async)");
        }
    }

    /**
     * Returns nothing, and a null argument surfaces as ApiException from validation.
     */
    public void blockUserInPost(String authorization, String appName, Long ffId) throws ApiException {
        blockUserInPostWithHttpInfo(authorization, appName, ffId);
    }

    /**
     * Synchronous form with null listeners, so blockUserInPostCall adds no interceptor.
     */
    public ApiResponse<Void> blockUserInPostWithHttpInfo(String authorization, String appName, Long ffId) throws ApiException {
        return this.apiClient.execute(blockUserInPostValidateBeforeCall(authorization, appName, ffId, null, null));
    }

    /**
     * Wraps the callback's download and upload progress methods as listeners, validates, starts
     * the call via executeAsync and returns it.
     */
    public Call blockUserInPostAsync(String authorization, String appName, Long ffId, final ApiCallback<Void> callback) throws ApiException {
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
        // The call is built before executeAsync, so validation errors throw to the caller rather
        // than going to the callback.
        Call call = blockUserInPostValidateBeforeCall(authorization, appName, ffId, progressListener, progressRequestListener);
        this.apiClient.executeAsync(call, (ApiCallback) callback);
        return call;
    }

    /**
     * The four-slot path is filled in order: for appName "demo", ffId 12, commentId 7 and replyId
     * 3 it becomes /demo/posts/12/comments/7/replies/3/block if escapeString changes none of them.
     * Headers and interceptor handling match the other two Call methods.
     */
    private Call blockUserInReplyCall(String authorization, String appName, Long ffId, Long commentId, Long replyId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        String path = "/{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}/block".replaceAll("\\{format\\}", "json");
        path = path.replaceAll("\\{" + "appName" + "\\}", this.apiClient.escapeString(appName.toString()));
        path = path.replaceAll("\\{" + "postId" + "\\}", this.apiClient.escapeString(ffId.toString()));
        path = path.replaceAll("\\{" + "commentId" + "\\}", this.apiClient.escapeString(commentId.toString()));
        path = path.replaceAll("\\{" + "replyId" + "\\}", this.apiClient.escapeString(replyId.toString()));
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
        headerParams.put("Content-Type", this.apiClient.selectHeaderContentType(new String[0]));
        // As above, the interceptor sits on the shared client only while the call is built.
        Interceptor progressInterceptor = null;
        if (progressListener != null) {
            // Wrap the response body so download progress is reported
            progressInterceptor = new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    Response.Builder builder = originalResponse.newBuilder();
                    builder.body(new ProgressResponseBody(originalResponse.body(), progressListener2));
                    return builder.build();
                }
            };
            this.apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
        }
        try {
            // POST with no query, form or body content, as for the other block targets.
            return this.apiClient.buildCall(path, "POST", queryParams, null, headerParams, formParams, localVarAuthNames, progressRequestListener);
        } finally {
            if (progressInterceptor != null) {
                this.apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
            }
        }
    }

    /**
     * Five required arguments are checked as authorization, appName, ffId (reported as 'postId'),
     * commentId, replyId, and the first null found decides the message.
     */
    private Call blockUserInReplyValidateBeforeCall(String authorization, String appName, Long ffId, Long commentId, Long replyId, ProgressResponseBody.ProgressListener progressListener, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        if (authorization == null) {
            throw new ApiException("Missing the required parameter 'authorization' when calling blockUserInReply(Async)");
        } else if (appName == null) {
            throw new ApiException("Missing the required parameter 'appName' when calling blockUserInReply(Async)");
        } else if (ffId == null) {
            throw new ApiException("Missing the required parameter 'postId' when calling blockUserInReply(Async)");
        } else if (commentId == null) {
            throw new ApiException("Missing the required parameter 'commentId' when calling blockUserInReply(Async)");
        } else if (replyId != null) {
            return blockUserInReplyCall(authorization, appName, ffId, commentId, replyId, progressListener, progressRequestListener);
        } else {
            throw new ApiException("Missing the required parameter 'replyId' when calling blockUserInReply(Async)");
        }
    }

    /**
     * Discards the ApiResponse from blockUserInReplyWithHttpInfo.
     */
    public void blockUserInReply(String authorization, String appName, Long ffId, Long commentId, Long replyId) throws ApiException {
        blockUserInReplyWithHttpInfo(authorization, appName, ffId, commentId, replyId);
    }

    /**
     * Passes null listeners, keeping the synchronous path free of the progress interceptor.
     */
    public ApiResponse<Void> blockUserInReplyWithHttpInfo(String authorization, String appName, Long ffId, Long commentId, Long replyId) throws ApiException {
        return this.apiClient.execute(blockUserInReplyValidateBeforeCall(authorization, appName, ffId, commentId, replyId, null, null));
    }

    /**
     * Progress in both directions is forwarded to the callback, and the returned Call is the one
     * already handed to executeAsync.
     */
    public Call blockUserInReplyAsync(String authorization, String appName, Long ffId, Long commentId, Long replyId, final ApiCallback<Void> callback) throws ApiException {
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
        Call call = blockUserInReplyValidateBeforeCall(authorization, appName, ffId, commentId, replyId, progressListener, progressRequestListener);
        this.apiClient.executeAsync(call, (ApiCallback) callback);
        return call;
    }
}
