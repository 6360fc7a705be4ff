/*
 * Reports success, or failure together with a message.
 */
package mobi.quarador.music.c.callback;

public interface ErrorCallback {
    void onSuccess();
    void onFailure(String errorMessage);
}
