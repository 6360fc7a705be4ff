/*
 * Requests a storage link for an app's resource with a single blocking GET, then turns the JSON
 * answer into a FanFeedResourceLink. Validation of the required authorization and appName comes
 * first, then the builder fills the path, the optional type and format query pairs and the
 * headers, and ApiClient executes the resulting Call. The ApiClient is shared with the other API
 * classes built on it.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedResourceLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for a storage link to upload a resource (a video or photo) to before it is posted.
 */
public class ResourceApi {
  /**
   * The client every call here is built and executed with; it is set once by the constructor.
   */
  private ApiClient apiClient;

  public ResourceApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for getResourceStorage */
  private Call getResourceStorageCall(String authorization, String appName, Integer type, String format) throws ApiException {
    // A GET with no body; everything it asks for goes in the path and the query string.
    Object localVarPostBody = null;

    // create path and map variables
    String localVarPath = "/{appName}/resources/storage".replaceAll("\\{format\\}","json")
      .replaceAll("\\{appName\\}", apiClient.escapeString(appName.toString()));

    List<Pair> queryParams = new ArrayList<Pair>();
    // type and format are each sent only when non-null. For example, appName "fans", type 3 and
    // format "jpg" ask for "/fans/resources/storage" with the pairs type=3 and format=jpg.
    if (type != null)
      queryParams.addAll(apiClient.parameterToPairs("", "type", type));
    if (format != null)
      queryParams.addAll(apiClient.parameterToPairs("", "format", format));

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
    // With an empty list and no body, the Content-Type value depends only on ApiClient.
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    headerParams.put("Content-Type", localVarContentType);

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * Only authorization and appName are required; the builder calls toString on appName, so it has
   * to be checked here first.
   */
  private Call getResourceStorageValidateBeforeCall(String authorization, String appName, Integer type, String format) throws ApiException {
    // verify the required parameter 'authorization' is set
    if (authorization == null) {
      throw new ApiException("Missing the required parameter 'authorization' when calling getResourceStorage(Async)");
    }
    // verify the required parameter 'appName' is set
    if (appName == null) {
      throw new ApiException("Missing the required parameter 'appName' when calling getResourceStorage(Async)");
    }
    return getResourceStorageCall(authorization, appName, type, format);
  }

  /**
   * Get a storage link for a resource of the given type (1 video, 3 photo) and file format
   *
   * @param type  (optional)
   * @param format  (optional)
   * @return FanFeedResourceLink
   * @throws ApiException If fail to call the API, e.g. server error or cannot deserialize the response body
   */
  public FanFeedResourceLink getResourceStorage(String authorization, String appName, Integer type, String format) throws ApiException {
    ApiResponse<FanFeedResourceLink> resp = getResourceStorageWithHttpInfo(authorization, appName, type, format);
    return resp.getData();
  }

  public ApiResponse<FanFeedResourceLink> getResourceStorageWithHttpInfo(String authorization, String appName, Integer type, String format) throws ApiException {
    Call call = getResourceStorageValidateBeforeCall(authorization, appName, type, format);
    Type localVarReturnType = new TypeToken<FanFeedResourceLink>(){}.getType();
    // Blocks until the server answers, then has Gson build a FanFeedResourceLink from the JSON
    // body.
    return apiClient.execute(call, localVarReturnType);
  }
}
