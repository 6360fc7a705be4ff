/*
 * Callbacks for playback start, progress given as seconds remaining, and stop.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface PlaybackListener {
    void onStart();

    void onProgress(int secondsRemaining);

    void onStop();
}
