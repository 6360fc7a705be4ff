/*
 * Handles the end of the activity's preview audio: it rewinds the player to zero, shows the play
 * icon again and clears the playing flag. Then, if the app's music had been paused for the preview
 * and is not playing now, it restarts that music.
 */
package mobi.quarador.music.standard;

import android.media.MediaPlayer;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final NotzzUploadActivity activity;

    AudioCompletionListener(NotzzUploadActivity paramNotzzUploadActivity) {
        this.activity = paramNotzzUploadActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        this.activity.audioPlayer.seekTo(0);
        this.activity.audioPlayButton.setImageResource(R.drawable.notzz_upload_music_play);
        this.activity.isAudioPlaying = false;
        // resume the main player if it was interrupted by the preview
        if (this.activity.app.pausedByVideo) {
            // The flag is cleared before the playing check, so this resume is tried at most once
            // per pause.
            this.activity.app.pausedByVideo = false;
            if (!this.activity.app.isPlaying) {
                PlayPanelLayout.performAction(PageType.None);
                this.activity.app.setMusicPlaying(true);
            }
        }

    }
}
