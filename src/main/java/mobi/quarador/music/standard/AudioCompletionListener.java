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
        this.activity.resetPlayer();
        // resume the main player if it was interrupted by the preview
        if (this.activity.app.autoPlay) {
            this.activity.app.autoPlay = false;
            if (!this.activity.app.paused) {
                PlayPanelLayout.performAction(PageType.None);
                this.activity.app.setPlaying(true);
            }
        }

    }
}
