/*
 * Abstract callback that reports either a string result through onSuccess or an error message
 * through onError.
 */
package mobi.quarador.music.standard.util.callback;

public abstract class StringCallback {
    public abstract void onSuccess(String content);

    public abstract void onError(String msg);
}
