/*
 * Wraps the three reply endpoints of a comment (create, delete, list) as blocking calls over a
 * shared ApiClient. Each operation runs in three steps: a public method, a validator that rejects
 * missing required arguments with ApiException, and a builder that fills the path template,
 * headers and query pairs and asks ApiClient for an OkHttp Call. The public methods then execute
 * that Call and, except for delete, have Gson turn the JSON answer into the given model type. The
 * validator must always run before the builder.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedReplyListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the reply endpoints under "/{appName}/posts/{postId}/comments/{commentId}/replies".
 */
public class ReplyApi {
  /**
   * The single shared client that every builder and executor here goes through; it is set only by
   * the constructor and never replaced.
   */
  private ApiClient apiClient;

  public ReplyApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for createCommentReply */
  private Call createCommentReplyCall(String authorization, String appName, Long postId, Long commentId, FanFeedContentRequest reply) throws ApiException {
    // The reply model becomes the request body, which ApiClient serializes as JSON to match the
    // Content-Type chosen below.
    Object localVarPostBody = reply;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments/{commentId}/replies".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()))
      .replaceAll("\\{commentId\\}", apiClient.escapeString(commentId.toString()));

    // Create takes no query parameters, so this list stays empty.
    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    // Reached through the validator, authorization is never null here, so the header is always
    // sent.
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    // Accept is only set when ApiClient picks a value from the list; a null choice leaves the
    // header out.
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      "application/json"
    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    // Content-Type is put unconditionally, using whatever ApiClient selected from the JSON-only
    // list.
    headerParams.put("Content-Type", localVarContentType);

    // No named auth schemes are requested from ApiClient, so the caller's authorization string is
    // the only credential this request carries.
    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * Checks run in parameter order, so only the first missing argument is reported. They must come
   * before the builder, which calls toString on appName, postId and commentId and would otherwise
   * fail with a NullPointerException instead of an ApiException.
   */
  private Call createCommentReplyValidateBeforeCall(String authorization, String appName, Long postId, Long commentId, FanFeedContentRequest reply) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling createCommentReply(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling createCommentReply(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling createCommentReply(Async)");
    }
    // verify the required parameter 'commentId' is set
    if (commentId == null) {
      throw new ApiException("Missing the required parameter 'commentId' when calling createCommentReply(Async)");
    }
    // verify the required parameter 'reply' is set
    if (reply == null) {
      throw new ApiException("Missing the required parameter 'reply' when calling createCommentReply(Async)");
    }
    return createCommentReplyCall(authorization, appName, postId, commentId, reply);
  }

  /**
   * Reply to a comment
   *
   * @return FanFeedReply the reply as stored by the server
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedReply createCommentReply(String authorization, String appName, Long postId, Long commentId, FanFeedContentRequest reply) throws ApiException {
    ApiResponse<FanFeedReply> resp = createCommentReplyWithHttpInfo(authorization, appName, postId, commentId, reply);
    // Only the deserialized body is returned; the status code and headers in the ApiResponse are
    // dropped.
    return resp.getData();
  }

  /**
   * Same request as createCommentReply, but the caller also gets the status code and headers. The
   * call blocks until the server answers.
   */
  public ApiResponse<FanFeedReply> createCommentReplyWithHttpInfo(String authorization, String appName, Long postId, Long commentId, FanFeedContentRequest reply) throws ApiException {
    Call call = createCommentReplyValidateBeforeCall(authorization, appName, postId, commentId, reply);
    // The anonymous TypeToken subclass captures the generic type at runtime so Gson knows to build
    // a FanFeedReply from the JSON.
    Type localVarReturnType = new TypeToken<FanFeedReply>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /* Build call for deleteCommentReply */
  private Call deleteCommentReplyCall(String authorization, String appName, Long postId, Long commentId, Long replyId) throws ApiException {
    // DELETE sends no body; the reply is identified only by the path, for example appName "fans",
    // postId 42, commentId 7, replyId 3 gives "/fans/posts/42/comments/7/replies/3".
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments/{commentId}/replies/{replyId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()))
      .replaceAll("\\{commentId\\}", apiClient.escapeString(commentId.toString()))
      .replaceAll("\\{replyId\\}", apiClient.escapeString(replyId.toString()));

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

    // The list is empty because there is no body to describe, so the Content-Type value is left
    // entirely to ApiClient's choice.
    final String[] localVarContentTypes = {

    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  private Call deleteCommentReplyValidateBeforeCall(String authorization, String appName, Long postId, Long commentId, Long replyId) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling deleteCommentReply(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling deleteCommentReply(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling deleteCommentReply(Async)");
    }
    // verify the required parameter 'commentId' is set
    if (commentId == null) {
      throw new ApiException("Missing the required parameter 'commentId' when calling deleteCommentReply(Async)");
    }
    // verify the required parameter 'replyId' is set
    if (replyId == null) {
      throw new ApiException("Missing the required parameter 'replyId' when calling deleteCommentReply(Async)");
    }
    return deleteCommentReplyCall(authorization, appName, postId, commentId, replyId);
  }

  /**
   * Delete a reply
   *
   * @return ApiResponse&lt;Void&gt; only the status code is of use
   * @throws ApiException If fail to call the API, e.g. server error
   */
  public ApiResponse<Void> deleteCommentReplyWithHttpInfo(String authorization, String appName, Long postId, Long commentId, Long replyId) throws ApiException {
    // Every path value must be non-null, since the builder calls toString on each of them,
    // including replyId.
    Call call = deleteCommentReplyValidateBeforeCall(authorization, appName, postId, commentId, replyId);
    // No return type is given, so the response body is not deserialized; only the status code and
    // headers are of use.
    return apiClient.execute(call);
  }

  /* Build call for listAllReplies */
  private Call listAllRepliesCall(String authorization, String appName, Long postId, Long commentId, Integer start, Integer limit) throws ApiException {
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments/{commentId}/replies".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()))
      .replaceAll("\\{commentId\\}", apiClient.escapeString(commentId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();
    // Paging values are added only when given, so a null start or limit is left out of the query
    // string and the server default applies. For example, start 20 and limit 10 add the pairs
    // start=20 and limit=10, while both null send a bare path.
    if (start != null)
      queryParams.addAll(apiClient.parameterToPairs("", "start", start));
    if (limit != null)
      queryParams.addAll(apiClient.parameterToPairs("", "limit", limit));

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

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * Unlike the path values, start and limit are never checked, because either may be null.
   */
  private Call listAllRepliesValidateBeforeCall(String authorization, String appName, Long postId, Long commentId, Integer start, Integer limit) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling listAllReplies(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling listAllReplies(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling listAllReplies(Async)");
    }
    // verify the required parameter 'commentId' is set
    if (commentId == null) {
      throw new ApiException("Missing the required parameter 'commentId' when calling listAllReplies(Async)");
    }
    return listAllRepliesCall(authorization, appName, postId, commentId, start, limit);
  }

  /**
   * List the replies of a comment, from offset start, at most limit of them
   *
   * @param start  (optional)
   * @param limit  (optional)
   * @return FanFeedReplyListResponse
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedReplyListResponse listAllReplies(String authorization, String appName, Long postId, Long commentId, Integer start, Integer limit) throws ApiException {
    ApiResponse<FanFeedReplyListResponse> resp = listAllRepliesWithHttpInfo(authorization, appName, postId, commentId, start, limit);
    return resp.getData();
  }

  public ApiResponse<FanFeedReplyListResponse> listAllRepliesWithHttpInfo(String authorization, String appName, Long postId, Long commentId, Integer start, Integer limit) throws ApiException {
    Call call = listAllRepliesValidateBeforeCall(authorization, appName, postId, commentId, start, limit);
    // Gson builds a FanFeedReplyListResponse from the JSON, and ApiClient raises ApiException when
    // the body does not match that type.
    Type localVarReturnType = new TypeToken<FanFeedReplyListResponse>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }
}
