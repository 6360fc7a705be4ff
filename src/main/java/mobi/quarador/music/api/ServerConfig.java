/*
 * Groups nine package-private String fields with no methods or behaviour of their own.
 */
package mobi.quarador.music.api;

public final class ServerConfig {

    String secret;
    String host;
    String apiKey;
    String appId;
    String token;
    String endpoint;
    String locale;
    String region;
    String version;

}
