/*
 * Receives fetched config content, or null when the fetch failed.
 */
package mobi.quarador.music.config;

public interface ConfigCallback {
    void onResult(String content);
}
