/*
 * Receives an upload's outcome: the object's URL, or a failure.
 */
package mobi.quarador.music.standard.util;

public interface UploadCallback {
    void onFailure();

    void onSuccess(String str);
}
