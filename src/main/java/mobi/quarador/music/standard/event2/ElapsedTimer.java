/*
 * A single shared holder for the elapsed and limit times, plus the Handler that TimerHandler uses
 * to reschedule its one-second ticks.
 */
package mobi.quarador.music.standard.event2;

import android.os.Handler;

public final class ElapsedTimer {

    private static ElapsedTimer instance = new ElapsedTimer();
    public long elapsedMs = 0;
    public long limitMs;
    public boolean running = false;

    public Handler handler;

    private ElapsedTimer() {

    }

    public static ElapsedTimer getInstance() {
        return instance;
    }

}
