/*
 * Signals the start and stop of some operation.
 */
package mobi.quarador.music.c.callback;

public interface StartStopCallback {
    void onStart();
    void onStop();
}
