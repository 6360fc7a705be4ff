/*
 * Receives a single string result from an asynchronous server call.
 */
package mobi.quarador.music.standard.util;

public interface ResultCallback {
    void onResult(String result);
}
