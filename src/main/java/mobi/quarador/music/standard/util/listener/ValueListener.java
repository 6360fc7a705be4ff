/*
 * Callback that delivers a single string result.
 */
package mobi.quarador.music.standard.util.listener;

public interface ValueListener {
	void onResult(String value);
}
