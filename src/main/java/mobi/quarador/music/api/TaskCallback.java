/*
 * Reports a result on success and nothing on failure; it is used raw here, so results arrive as
 * Object.
 */
package mobi.quarador.music.api;

public interface TaskCallback<T> {
    void onSuccess(T result);
    void onFailure();
}
