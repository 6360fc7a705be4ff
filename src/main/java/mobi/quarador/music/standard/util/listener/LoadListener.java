/*
 * Callback pair marking the start and stop of a loading operation.
 */
package mobi.quarador.music.standard.util.listener;

public interface LoadListener {
	void onStart();

	void onStop();
}
