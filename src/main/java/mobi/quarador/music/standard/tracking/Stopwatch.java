/*
 * Measures one interval at a time from SystemClock.elapsedRealtime, which keeps counting during
 * device sleep; DurationTracker reads the package-private running flag before stopping or moving a
 * measurement.
 */
package mobi.quarador.music.standard.tracking;

import android.os.SystemClock;

public final class Stopwatch {
    private long startTime;
    boolean running;

    public final void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    // Returns the elapsed milliseconds since start, or 0 if not running
    public final long stop() {
        if (!running) {
            return 0;
        }
        running = false;
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        return elapsedRealtime > 0 ? elapsedRealtime : 0;
    }
}
