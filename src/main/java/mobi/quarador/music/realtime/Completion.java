/*
 * Callback that runs once an asynchronous push-channel removal has finished.
 */
package mobi.quarador.music.realtime;

public interface Completion {
    void onComplete();
}
