/*
 * Reports either a successful string result or a bare failure.
 */
package mobi.quarador.music.standard.util;

public interface StatusCallback {
    public void onSuccess(String res);

    public void onFailure();
}
