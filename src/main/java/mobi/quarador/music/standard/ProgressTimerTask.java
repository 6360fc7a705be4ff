/*
 * Timer task that copies the audio player's current position to the seek bar and posts an empty
 * message to the activity's handler. It does neither while isSeeking is set, so the timer leaves
 * the bar alone during a drag.
 */
package mobi.quarador.music.standard;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    ProgressTimerTask(NotzzUploadActivity paramNotzzUploadActivity) {
        this.activity = paramNotzzUploadActivity;
    }

    final NotzzUploadActivity activity;

    @Override
    public final void run() {
        if (!this.activity.isSeeking) {
            this.activity.audioSeekBar.setProgress(this.activity.audioPlayer.getCurrentPosition());
            this.activity.eventHandler.sendMessage(this.activity.eventHandler.obtainMessage());
        }
    }
}
