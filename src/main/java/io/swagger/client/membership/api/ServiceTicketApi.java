/*
 * Obtains a membership service ticket and performs the account migration the server can require,
 * both as blocking JSON POSTs to fixed paths with no path parameters. Each public method validates
 * that a body was given, builds the Call with JSON Accept and Content-Type, and executes it
 * through the shared ApiClient. A 417 answer to a ticket request reaches the caller as an
 * ApiException, and its body is the migration request that membershipStV1StMigrationPost sends
 * back.
 */
package io.swagger.client.membership.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Pair;
import io.swagger.client.membership.model.MembershipMigrationRequest;
import io.swagger.client.membership.model.MembershipServiceTicket;
import io.swagger.client.membership.model.MembershipServiceTicketRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the service ticket endpoints under "/membership/st/v1/st". A ticket request for an
 * account that must be migrated first is answered with 417; its body is the migration request.
 */
public class ServiceTicketApi {
  /**
   * The client both endpoints are built and executed with; it is set once by the constructor.
   */
  private ApiClient apiClient;

  public ServiceTicketApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for membershipStV1StPost */
  private Call membershipStV1StPostCall(MembershipServiceTicketRequest body) throws ApiException {
    // The ticket request is the whole payload, serialized to JSON by ApiClient.
    Object localVarPostBody = body;

    // create path and map variables
    String localVarPath = "/membership/st/v1/st".replaceAll("\\{format\\}","json");

    List<Pair> queryParams = new ArrayList<Pair>();

    // No Authorization header is added here, unlike the fan feed endpoints; headers hold only
    // Accept and Content-Type.
    Map<String, String> headerParams = new HashMap<String, String>();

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

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  /**
   * The body is the only argument, and a null one is rejected before any request is built.
   */
  private Call membershipStV1StPostValidateBeforeCall(MembershipServiceTicketRequest body) throws ApiException {
    // verify the required parameter 'body' is set
    if (body == null) {
      throw new ApiException("Missing the required parameter 'body' when calling membershipStV1StPost(Async)");
    }
    return membershipStV1StPostCall(body);
  }

  /**
   * Get a service ticket
   *
   * @return MembershipServiceTicket
   * @throws ApiException If fail to call the API (417: the account must be migrated, see the body)
   */
  public MembershipServiceTicket membershipStV1StPost(MembershipServiceTicketRequest body) throws ApiException {
    // Any non-success answer, including the 417 migration order, surfaces as an ApiException
    // instead of a ticket.
    ApiResponse<MembershipServiceTicket> resp = membershipStV1StPostWithHttpInfo(body);
    return resp.getData();
  }

  public ApiResponse<MembershipServiceTicket> membershipStV1StPostWithHttpInfo(MembershipServiceTicketRequest body) throws ApiException {
    Call call = membershipStV1StPostValidateBeforeCall(body);
    Type localVarReturnType = new TypeToken<MembershipServiceTicket>(){}.getType();
    // Gson builds a MembershipServiceTicket, with its nested content, from the JSON body.
    return apiClient.execute(call, localVarReturnType);
  }

  /* Build call for membershipStV1StMigrationPost */
  private Call membershipStV1StMigrationPostCall(MembershipMigrationRequest body) throws ApiException {
    // The migration request is sent as received, and its map of raw JSON values is serialized back
    // to JSON as-is.
    Object localVarPostBody = body;

    // create path and map variables
    String localVarPath = "/membership/st/v1/st/migration".replaceAll("\\{format\\}","json");

    List<Pair> queryParams = new ArrayList<Pair>();

    Map<String, String> headerParams = new HashMap<String, String>();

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

    String[] localVarAuthNames = new String[] {  };
    return apiClient.buildCall(localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarAuthNames, null);
  }

  private Call membershipStV1StMigrationPostValidateBeforeCall(MembershipMigrationRequest body) throws ApiException {
    // verify the required parameter 'body' is set
    if (body == null) {
      throw new ApiException("Missing the required parameter 'body' when calling membershipStV1StMigrationPost(Async)");
    }
    return membershipStV1StMigrationPostCall(body);
  }

  /**
   * Migrate an account as the server ordered it
   *
   * @throws ApiException If fail to call the API, e.g. server error
   */
  public void membershipStV1StMigrationPost(MembershipMigrationRequest body) throws ApiException {
    // The ApiResponse is discarded, so a normal return means success and failure is known only
    // through ApiException.
    membershipStV1StMigrationPostWithHttpInfo(body);
  }

  public ApiResponse<Void> membershipStV1StMigrationPostWithHttpInfo(MembershipMigrationRequest body) throws ApiException {
    Call call = membershipStV1StMigrationPostValidateBeforeCall(body);
    // No return type is given, so any response body is ignored.
    return apiClient.execute(call);
  }
}
