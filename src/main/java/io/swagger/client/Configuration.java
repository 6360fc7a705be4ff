/*
 * Holds one ApiClient created when the class loads. Every caller of getDefaultApiClient shares its
 * settings.
 */
package io.swagger.client;

public class Configuration {
  /**
   * Shared by every API object built with its no-argument constructor.
   */
  private static ApiClient defaultApiClient = new ApiClient();

  public static ApiClient getDefaultApiClient() {
    return defaultApiClient;
  }
}
