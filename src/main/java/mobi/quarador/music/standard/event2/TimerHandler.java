/*
 * Counts elapsed time on the shared ElapsedTimer and asks EventQueue to upload whenever limitMs is
 * reached, rescheduling itself every second.
 */
package mobi.quarador.music.standard.event2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 定时器处理
 */
public final class TimerHandler extends Handler {

    final ElapsedTimer timer;

    public TimerHandler(final ElapsedTimer timer, final Looper looper) {
        super(looper);
        this.timer = timer;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Each message 1 adds 1000 ms, which matches the one-second delay used to
                // reschedule.
                long total = this.timer.elapsedMs;
                this.timer.elapsedMs = total + 1000;
                new StringBuilder("Total elapse: ").append(this.timer.elapsedMs);
                if (this.timer.elapsedMs >= this.timer.limitMs) {
                    // Subtracting keeps any overshoot: with limitMs 60000, the 60th tick uploads
                    // and resets elapsedMs to 0.
                    this.timer.elapsedMs -= this.timer.limitMs;
                    EventQueue eventQueue = EventQueue.instance;
                    eventQueue.updateServer2();
                }
                // The loop continues only through timer.handler, which must be set before the
                // first message arrives.
                this.timer.handler.sendEmptyMessageDelayed(1, 1000);
                break;
            default:
                break;
        }
    }
}
