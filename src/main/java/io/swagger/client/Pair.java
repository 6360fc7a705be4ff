/*
 * An immutable name and value. ApiClient.buildUrl skips a pair with a null value and escapes both
 * parts when it writes one.
 */
package io.swagger.client;

/**
 * One query parameter, name and value as they go into the URL (both escaped by ApiClient).
 */
public class Pair {
  private final String name;
  private final String value;

  public Pair(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
