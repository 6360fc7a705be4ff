/*
 * Reacts to system audio-focus changes by writing ExoMusicPlayer's package-private focusState and
 * pausedByFocusLoss fields and pausing or resuming the player. A permanent loss or a transient
 * loss that allows ducking pauses only a player that is playing, and marks it as paused by focus.
 * A later gain restarts playback only when that mark is set, then clears it. A transient loss
 * without ducking is not handled and leaves all state as it was.
 */
package mobi.quarador.music.standard.util;

import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Handles audio focus change events
 */
final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    final ExoMusicPlayer owner;
    /** Ctor */
    AudioFocusHandler(ExoMusicPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusState) {
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                owner.focusState = AudioFocusState.FOCUSED;
                if (owner.pausedByFocusLoss) {
                    if (!owner.isPlaying()) {
                        // setPlaying(false) on a player that is not playing prepares and starts
                        // it, so this resumes playback while the icons switch to "pause".
                        owner.setPlaying(false);
                        SysApplication.getInstance().updatePlayIcons("pause");
                    }
                    owner.pausedByFocusLoss = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                owner.focusState = AudioFocusState.NO_FOCUS_NO_DUCK;
                this.pauseForFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                owner.focusState = AudioFocusState.NO_FOCUS_CAN_DUCK;
                this.pauseForFocusLoss();
                break;
        }
    }

    /** Helper method, pauses the track if playing and updates the State */
    private void pauseForFocusLoss() {
        if (owner.isPlaying()) {
            owner.setPlaying(false);
            SysApplication.getInstance().updatePlayIcons("play");
            owner.pausedByFocusLoss = true;
        }
    }
}
