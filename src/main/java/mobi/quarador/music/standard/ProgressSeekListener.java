/*
 * Seek bar listener for the upload screen's audio player: it raises the activity's isSeeking flag
 * while the user drags, then seeks the player when the touch ends.
 */
package mobi.quarador.music.standard;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NotzzUploadActivity activity;

    ProgressSeekListener(NotzzUploadActivity activity) {
        super();
        this.activity = activity;
    }
    
    ProgressSeekListener(NotzzUploadActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Set at the start of a drag and cleared only in onStopTrackingTouch.
        this.activity.isSeeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The seek target comes from activity.audioSeekBar, not the seekBar argument, and the flag
        // is cleared only after the seek call.
        this.activity.audioPlayer.seekTo(this.activity.audioSeekBar.getProgress());
        this.activity.isSeeking = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
    }
}
