/*
 * Calls the comment endpoints of the fan-feed server. Each operation has three layers. A private
 * ...Call method builds the path, query, headers and body and passes them to ApiClient.buildCall.
 * A ...ValidateBeforeCall method first throws ApiException for a missing required argument. The
 * public methods run the call synchronously through ApiClient.execute with a Gson type for the
 * answer, and the WithHttpInfo variants also return the status code. Every request carries the
 * caller's Authorization header and asks for JSON.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentListResponse;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the comment endpoints under "/{appName}/posts/{postId}/comments".
 */
public class CommentApi {
  /**
   * Every call is built and run through this client, so its base path and HTTP settings apply to
   * all of them.
   */
  private ApiClient apiClient;

  public CommentApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for createComment */
  private Call createCommentCall(String authorization, String appName, Long postId, FanFeedContentRequest comment) throws ApiException {
    // buildCall turns this request object into the JSON body of the POST.
    Object localVarPostBody = comment;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    // The {format} replace above finds nothing in this template. appName and postId are escaped
    // before they are put in, so postId 42 gives "/<appName>/posts/42/comments". This endpoint
    // takes no query.
    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();
    // Only the validating method calls this one, so the header is always set here.
    if (authorization != null)
      headerParams.put("Authorization", apiClient.parameterToString(authorization));

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    // Only JSON is offered, so Accept is always "application/json".
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {
      "application/json"
    };
    // The JSON type is chosen, so buildCall serialises the body instead of form-encoding it.
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    // buildCall ignores auth names; the credentials travel only in the Authorization header.
    String[] localVarAuthNames = new String[] {  };
    // No progress listener is passed, so the body is sent without wrapping.
    return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * The checks run in parameter order, so only the first missing argument is reported.
   */
  private Call createCommentValidateBeforeCall(String authorization, String appName, Long postId, FanFeedContentRequest comment) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling createComment(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling createComment(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling createComment(Async)");
    }
    // verify the required parameter 'comment' is set
    if (comment == null) {
      throw new ApiException("Missing the required parameter 'comment' when calling createComment(Async)");
    }
    return createCommentCall(authorization, appName, postId, comment);
  }

  /**
   * Create a comment on a post
   *
   * @return FanFeedComment the comment as stored by the server
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedComment createComment(String authorization, String appName, Long postId, FanFeedContentRequest comment) throws ApiException {
    // getData holds the deserialised comment. It is null only if the server sends an empty body.
    ApiResponse<FanFeedComment> resp = createCommentWithHttpInfo(authorization, appName, postId, comment);
    return resp.getData();
  }

  public ApiResponse<FanFeedComment> createCommentWithHttpInfo(String authorization, String appName, Long postId, FanFeedContentRequest comment) throws ApiException {
    Call call = createCommentValidateBeforeCall(authorization, appName, postId, comment);
    // The anonymous TypeToken subclass keeps the generic type available to Gson at runtime.
    Type localVarReturnType = new TypeToken<FanFeedComment>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /* Build call for deleteFanFeedComment */
  private Call deleteFanFeedCommentCall(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    // For DELETE with a null body, buildCall sends no body at all.
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments/{commentId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()))
      .replaceAll("\\{commentId\\}", apiClient.escapeString(commentId.toString()));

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

    // With no types listed, selectHeaderContentType falls back to application/json. That value is
    // used only for the header, because no body is sent.
    final String[] localVarContentTypes = {

    };
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  private Call deleteFanFeedCommentValidateBeforeCall(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling deleteFanFeedComment(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling deleteFanFeedComment(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling deleteFanFeedComment(Async)");
    }
    // verify the required parameter 'commentId' is set
    if (commentId == null) {
      throw new ApiException("Missing the required parameter 'commentId' when calling deleteFanFeedComment(Async)");
    }
    return deleteFanFeedCommentCall(authorization, appName, postId, commentId);
  }

  /**
   * Delete a comment
   *
   * @return ApiResponse&lt;Void&gt; only the status code is of use
   * @throws ApiException If fail to call the API, e.g. server error
   */
  public ApiResponse<Void> deleteFanFeedCommentWithHttpInfo(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    Call call = deleteFanFeedCommentValidateBeforeCall(authorization, appName, postId, commentId);
    // execute runs without a return type, so the data is always null. Only the status, or an
    // ApiException, shows the outcome.
    return apiClient.execute(call);
  }

  /* Build call for getComment */
  private Call getCommentCall(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments/{commentId}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()))
      .replaceAll("\\{commentId\\}", apiClient.escapeString(commentId.toString()));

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
    // For GET, buildCall drops any body, so this Content-Type header goes out on a request without
    // one.
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  private Call getCommentValidateBeforeCall(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getComment(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getComment(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling getComment(Async)");
    }
    // verify the required parameter 'commentId' is set
    if (commentId == null) {
      throw new ApiException("Missing the required parameter 'commentId' when calling getComment(Async)");
    }
    return getCommentCall(authorization, appName, postId, commentId);
  }

  /**
   * Get one comment
   *
   * @return FanFeedComment
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedComment getComment(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    ApiResponse<FanFeedComment> resp = getCommentWithHttpInfo(authorization, appName, postId, commentId);
    return resp.getData();
  }

  public ApiResponse<FanFeedComment> getCommentWithHttpInfo(String authorization, String appName, Long postId, Long commentId) throws ApiException {
    Call call = getCommentValidateBeforeCall(authorization, appName, postId, commentId);
    // The answer has the same shape as the one from createComment.
    Type localVarReturnType = new TypeToken<FanFeedComment>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /* Build call for listComments */
  private Call listCommentsCall(String authorization, String appName, Long postId, Integer start, Integer limit) throws ApiException {
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/posts/{postId}/comments".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()))
      .replaceAll("\\{postId\\}", apiClient.escapeString(postId.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();
    // Only given values become query pairs, and the "" format does not matter for single numbers.
    // For example, start 20 and limit 10 give "?start=20&limit=10".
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
   * start and limit are optional and not checked here. A null value just leaves its pair out of
   * the URL.
   */
  private Call listCommentsValidateBeforeCall(String authorization, String appName, Long postId, Integer start, Integer limit) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling listComments(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling listComments(Async)");
    }
    // verify the required parameter 'postId' is set
    if (postId == null) {
      throw new ApiException("Missing the required parameter 'postId' when calling listComments(Async)");
    }
    return listCommentsCall(authorization, appName, postId, start, limit);
  }

  /**
   * List the comments of a post, from offset start, at most limit of them
   *
   * @param start  (optional)
   * @param limit  (optional)
   * @return FanFeedCommentListResponse
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedCommentListResponse listComments(String authorization, String appName, Long postId, Integer start, Integer limit) throws ApiException {
    ApiResponse<FanFeedCommentListResponse> resp = listCommentsWithHttpInfo(authorization, appName, postId, start, limit);
    return resp.getData();
  }

  public ApiResponse<FanFeedCommentListResponse> listCommentsWithHttpInfo(String authorization, String appName, Long postId, Integer start, Integer limit) throws ApiException {
    // Validation runs before the call is built, so a missing postId fails without any network
    // traffic.
    Call call = listCommentsValidateBeforeCall(authorization, appName, postId, start, limit);
    Type localVarReturnType = new TypeToken<FanFeedCommentListResponse>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }
}
