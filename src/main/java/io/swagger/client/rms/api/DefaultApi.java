/*
 * Wraps one GET endpoint that lists channels. A public call goes through
 * usersUserIdChannelsGetWithHttpInfo, which checks both parameters and builds an OkHttp Call
 * through the shared ApiClient. The client then runs the call and turns the JSON body into a list
 * of RMSChannelInfo. The plain method drops the status and headers and returns only the list. Base
 * URL, escaping and header choice all come from the ApiClient passed in.
 */
package io.swagger.client.rms.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Pair;
import io.swagger.client.rms.model.RMSChannelInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the real-time message service: which channels a user follows in an app.
 */
public class DefaultApi {
  /**
   * Shared client that owns the base URL, the connection and JSON conversion; every request built
   * here goes through it.
   */
  private ApiClient apiClient;

  public DefaultApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for usersUserIdChannelsGet */
  private Call usersUserIdChannelsGetCall(Long userId, String packageName) throws ApiException {
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/users/{userId}/channels".replaceAll("\\{format\\}","json")
      .replaceAll("\\{userId\\}", apiClient.escapeString(userId.toString()));

    // userId 42 gives the path /users/42/channels, while packageName travels as a query parameter
    // rather than in the path.
    List<Pair> queryParams = new ArrayList<Pair>();
    if (packageName != null)
      queryParams.addAll(apiClient.parameterToPairs("", "packageName", packageName));

    Map<String, String> headerParams = new HashMap<String, String>();

    Map<String, Object> formParams = new HashMap<String, Object>();

    final String[] localVarAccepts = {
      "application/json"
    };
    // selectHeaderAccept picks from the listed types; if it returns null, no Accept header is
    // sent.
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) headerParams.put("Accept", localVarAccept);

    final String[] localVarContentTypes = {

    };
    // No content types are listed because a GET sends no body; whatever selectHeaderContentType
    // returns for the empty array is still put as Content-Type.
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    // No authentication names are passed, so none is named for this call.
    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * Fails with an ApiException before any request is built, so a missing value causes no network
   * traffic. packageName is required here, even though the builder alone would accept null.
   */
  private Call usersUserIdChannelsGetValidateBeforeCall(Long userId, String packageName) throws ApiException {
    // verify the required parameter 'userId' is set
    if (userId == null) {
      throw new ApiException("Missing the required parameter 'userId' when calling usersUserIdChannelsGet(Async)");
    }
    // verify the required parameter 'packageName' is set
    if (packageName == null) {
      throw new ApiException("Missing the required parameter 'packageName' when calling usersUserIdChannelsGet(Async)");
    }
    return usersUserIdChannelsGetCall(userId, packageName);
  }

  /**
   * The channels of a user in the app with the given package name
   *
   * @return List&lt;RMSChannelInfo&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public List<RMSChannelInfo> usersUserIdChannelsGet(Long userId, String packageName) throws ApiException {
    ApiResponse<List<RMSChannelInfo>> resp = usersUserIdChannelsGetWithHttpInfo(userId, packageName);
    // getData holds the deserialized list; the status code and headers are discarded.
    return resp.getData();
  }

  public ApiResponse<List<RMSChannelInfo>> usersUserIdChannelsGetWithHttpInfo(Long userId, String packageName) throws ApiException {
    Call call = usersUserIdChannelsGetValidateBeforeCall(userId, packageName);
    // The anonymous TypeToken keeps the generic element type, which List.class would lose to
    // erasure, so each element is read as an RMSChannelInfo.
    Type localVarReturnType = new TypeToken<List<RMSChannelInfo>>(){}.getType();
    return apiClient.execute(call, localVarReturnType);
  }
}
