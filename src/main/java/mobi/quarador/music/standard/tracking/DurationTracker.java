/*
 * Splits elapsed time into foreground and background totals, each fed by its own Stopwatch.
 * setActive begins timing in one state, updateForeground hands a running measurement across to the
 * other watch, pause stops both, and snapshot reports whole seconds. When the byte constructor is
 * used, starting and stopping the foreground watch also raises and lowers the running flag of the
 * ElapsedTimer singleton.
 */
package mobi.quarador.music.standard.tracking;

import mobi.quarador.music.standard.event2.ElapsedTimer;

/**
 * Accumulates time spent while the app is in the foreground and in the background.
 */
public final class DurationTracker {
    private Stopwatch activeWatch;
    private long activeMillis;
    private Stopwatch totalWatch;
    private long totalMillis;
    private boolean sharedTiming;

    public DurationTracker() {
        this.activeWatch = new Stopwatch();
        this.totalWatch = new Stopwatch();
        this.totalMillis = 0;
        this.activeMillis = 0;
        this.sharedTiming = false;
    }

    /**
     * The byte value is ignored; only which constructor is called matters.
     */
    public DurationTracker(byte b) {
        this();
        sharedTiming = true;
    }

    private void startFirstWatch() {
        activeWatch.start();
        if (sharedTiming) {
            ElapsedTimer elapsedTimer = ElapsedTimer.getInstance();
            if (!elapsedTimer.running) {
                elapsedTimer.running = true;
            }
        }
    }

    private void stopFirstWatch() {
        activeMillis += activeWatch.stop();
        if (sharedTiming) {
            ElapsedTimer elapsedTimer = ElapsedTimer.getInstance();
            if (elapsedTimer.running) {
                elapsedTimer.running = false;
            }
        }
    }

    private void accumulateSecondWatch() {
        totalMillis += totalWatch.stop();
    }

    /**
     * Integer division truncates, so 2999 ms of foreground time reports as 2 seconds. Time in a
     * watch that is still running is left out until that watch is stopped.
     */
    public final TimeStats snapshot() {
        TimeStats timeStats = new TimeStats();
        timeStats.foreground = activeMillis / 1000;
        timeStats.background = totalMillis / 1000;
        return timeStats;
    }

    // Moves a running measurement from one watch to the other when visibility changes
    public final void updateForeground(boolean z) {
        // Only a watch that is already running is moved; if neither runs, a visibility change
        // starts nothing.
        if (z) {
            if (totalWatch.running) {
                accumulateSecondWatch();
                startFirstWatch();
            }
        } else if (activeWatch.running) {
            stopFirstWatch();
            totalWatch.start();
        }
    }

    public final void setActive(boolean z) {
        // Restarting a running foreground watch first banks its time, so two setActive(true) calls
        // in a row lose nothing; the other watch is left as it is.
        if (z) {
            if (activeWatch.running) {
                stopFirstWatch();
            }
            startFirstWatch();
        } else {
            if (totalWatch.running) {
                accumulateSecondWatch();
            }
            totalWatch.start();
        }
    }

    public final void pause() {
        if (activeWatch.running) {
            stopFirstWatch();
        }
        if (totalWatch.running) {
            accumulateSecondWatch();
        }
    }

    /**
     * Clears only the totals. A running watch keeps its start time, so its next stop still adds
     * time measured before the reset.
     */
    public final void reset() {
        totalMillis = 0;
        activeMillis = 0;
    }
}
