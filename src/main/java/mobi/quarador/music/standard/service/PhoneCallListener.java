/*
 * Registered for phone state. It reacts to each call state change through the music service's
 * play/pause toggle, then refreshes the service's notification.
 */
package mobi.quarador.music.standard.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import mobi.quarador.music.standard.streaming.SpotifyManager;

/**
 * Pauses the music while a call rings or is taken, and resumes it when the call ends, but only if
 * the call was what paused it.
 */
final class PhoneCallListener extends PhoneStateListener {
    final MusicService service;
    /**
     * Set only when a call paused playback and cleared when the call goes idle, so music that was
     * already paused before the call stays paused.
     */
    private boolean pausedByCall;

    PhoneCallListener(MusicService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        // An answered call brings RINGING and then OFFHOOK; by the second state nothing is
        // playing, so playback is toggled only once.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (isPlaying()) {
                pausedByCall = true;
                service.togglePlayPause();
                service.updateNotification();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
            pausedByCall = false;
            service.togglePlayPause();
            service.updateNotification();
        }
    }

    private boolean isPlaying() {
        // When Spotify is the current player, the Spotify session's playing flag decides;
        // otherwise the service's own player decides, and it may be null.
        if (MusicService.getCurrentPlayer() == StreamProvider.SPOTIFY) {
            return SpotifyManager.getExistingInstance().playing;
        }
        return service.mp != null && service.mp.isPlaying();
    }
}
