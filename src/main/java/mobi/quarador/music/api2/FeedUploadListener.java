/*
 * Receives whether a feed upload succeeded, with an error message otherwise.
 */
package mobi.quarador.music.api2;

public interface FeedUploadListener {

	public abstract void onSuccess();

	public abstract void onError(String s);
}
