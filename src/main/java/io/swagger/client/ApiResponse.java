/*
 * The result of ApiClient.execute: the status comes from the response and the data from
 * handleResponse, and neither can change after construction.
 */
package io.swagger.client;

/**
 * The status code of a successful call together with the deserialised body (null for calls that
 * return nothing).
 */
public class ApiResponse<T> {
  private final int statusCode;
  private final T data;

  public ApiResponse(int statusCode, T data) {
    this.statusCode = statusCode;
    this.data = data;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public T getData() {
    return data;
  }
}
