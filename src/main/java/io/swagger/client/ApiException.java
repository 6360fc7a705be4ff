/*
 * The one checked exception of the client layer. Each constructor decides what it carries: a
 * message alone for a missing argument, a cause for an I/O error, or a message, status and body
 * for an error answer.
 */
package io.swagger.client;

/**
 * Raised when a call cannot be made or the server answers with an error status. For an HTTP error
 * the code and the response body are kept; a failure before any answer (missing parameter, I/O
 * error) has code 0 and no body.
 */
public class ApiException extends Exception {
  /**
   * Stays 0 unless the three-argument constructor sets it, and ApiClient uses that constructor
   * only once a response exists.
   */
  private int code = 0;
  private String responseBody = null;

  public ApiException(String message) {
    super(message);
  }

  public ApiException(Throwable throwable) {
    super(throwable);
  }

  public ApiException(String message, int code, String responseBody) {
    super(message);
    this.code = code;
    this.responseBody = responseBody;
  }

  /**
   * The HTTP status code, or 0 when no response was received.
   */
  public int getCode() {
    return code;
  }

  /**
   * The raw body of the error response, e.g. the JSON the server sends with a 417.
   */
  public String getResponseBody() {
    return responseBody;
  }
}
