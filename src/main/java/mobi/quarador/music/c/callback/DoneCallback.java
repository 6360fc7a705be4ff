/*
 * Signals that some operation has finished.
 */
package mobi.quarador.music.c.callback;

public interface DoneCallback {
    void onDone();
}
