/*
 * ApiClient.executeAsync calls exactly one of onFailure and onSuccess for each call. The progress
 * methods get the bytes so far, the total length (-1 when unknown) and whether the transfer is
 * done.
 */
package io.swagger.client;

/**
 * Receives the outcome of an asynchronous call (on OkHttp's dispatcher thread) and the upload and
 * download progress the generated APIs forward to it.
 */
public interface ApiCallback<T> {
  /**
   * The call failed; statusCode is 0 when no response was received.
   */
  void onFailure(ApiException e, int statusCode);

  void onSuccess(T result, int statusCode);

  void onUploadProgress(long bytesWritten, long contentLength, boolean done);

  void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
