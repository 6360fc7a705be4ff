/*
 * Receives the completion signal that MainThreadRunnable posts on the main thread.
 */
package mobi.quarador.music.standard.util;

public interface BoostCallback
{
    void onComplete();
}
