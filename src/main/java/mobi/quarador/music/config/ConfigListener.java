/*
 * Receives a fetched response body, or a failure signal for a response that was not successful.
 */
package mobi.quarador.music.config;

public interface ConfigListener {
    void onSuccess(String content);
    void onFailure();
}
