/*
 * Answers system audio-focus changes for VideoPlayerManager by recording focusState and muting the
 * video rather than pausing it. resumeOnFocus remembers that a loss muted the video, so a later
 * gain unmutes it again.
 */
package mobi.quarador.music.standard.video;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  final VideoPlayerManager manager;

  AudioFocusListener(VideoPlayerManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // focusState is set before setMuted(false) runs, so setMuted sees FOCUSED and does not
        // request focus again.
        manager.focusState = FocusState.FOCUSED;
        if (manager.resumeOnFocus) {
          if (manager.videoView.b()) {
            manager.setMuted(false);
          }
          manager.resumeOnFocus = false;
        }
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        manager.focusState = FocusState.NO_FOCUS_NO_DUCK;
        pauseForFocusLoss();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        manager.focusState = FocusState.NO_FOCUS_CAN_DUCK;
        pauseForFocusLoss();
        break;
      default:
        break;
    }
  }

  /**
   * Acts only when videoView.b() returns true; otherwise resumeOnFocus is left as it was.
   */
  private void pauseForFocusLoss() {
    if (manager.videoView.b()) {
      manager.setMuted(true);
      manager.resumeOnFocus = true;
    }
  }
}
