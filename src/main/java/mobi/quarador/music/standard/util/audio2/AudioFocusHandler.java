/*
 * Requests music-stream audio focus for a MediaPlayer and reacts to focus changes according to the
 * PlayerMode given at construction. On a full or transient loss while the player is playing, it
 * sets resumeOnFocus and pauses. MAIN mode pauses by sending CHANGE_PLAY to MusicService, and
 * DETAIL mode pauses the player directly. On regaining focus it restarts playback the same way if
 * the player is not playing and resumeOnFocus is set.
 */
package mobi.quarador.music.standard.util.audio2;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.ActionNames;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

	private final static String logTag = AudioFocusHandler.class
			.getSimpleName();

	public AudioManager audioManager;
	public MediaPlayer mediaPlayer;
	public boolean resumeOnFocus;
	private Context context;
	private PlayerMode mode = PlayerMode.NONE;

	public AudioFocusHandler(Context context, PlayerMode mode) {
		super();
		this.context = context;
		this.mode = mode;
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Asks for audio focus for the given player; its playback then follows the focus changes.
	 */
	public final void requestFocus(MediaPlayer player) {
		mediaPlayer = player;
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Clears resumeOnFocus so a later focus gain cannot restart playback. It drops the player
	 * reference only if it is the one passed, so a newer player registered through requestFocus
	 * stays registered.
	 */
	public final void abandonFocus(MediaPlayer player) {
		resumeOnFocus = false;
		audioManager.abandonAudioFocus(this);
		if (mediaPlayer == player) {
			mediaPlayer = null;
		}
	}

	@Override
	public void onAudioFocusChange(int focusChanged) {
		switch (focusChanged) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (mediaPlayer != null) {
				try {
					// resumeOnFocus is set only by the loss branch below and cleared only by
					// abandonFocus.
					if (!mediaPlayer.isPlaying() && resumeOnFocus) {
						switch (mode) {
						case NONE:
							break;
						case MAIN:
							final Intent intent = new Intent(context,
									MusicService.class);
							// MAIN sends the same CHANGE_PLAY action used on loss, leaving the
							// service to switch the playback state.
							intent.setAction(ActionNames.CHANGE_PLAY);
							context.startService(intent);
							break;
						case ALERTING:
							break;
						case DETAIL:
							mediaPlayer.start();
						}
					}
				} catch (IllegalStateException e) {
					Log.e(logTag, "IllegalStateException ==" + e);
				}
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Focus lost: pause playback and remember to resume it when
			// focus comes back
			if (mediaPlayer != null) {
				try {
					if (mediaPlayer.isPlaying()) {
						// Set before the mode switch, so it is recorded even in NONE and ALERTING
						// modes, where nothing is paused.
						resumeOnFocus = true;
						switch (mode) {
						case NONE:
							break;
						case MAIN:
							final Intent intent0 = new Intent(context,
									MusicService.class);
							intent0.setAction(ActionNames.CHANGE_PLAY);
							context.startService(intent0);
							break;
						case ALERTING:
							break;
						case DETAIL:
							mediaPlayer.pause();
							break;
						}
					}
				} catch (IllegalStateException e) {
					Log.e(logTag, "IllegalStateException ==" + e);
				}
			}

		// Ducking leaves playback unchanged.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep
			// playing
			break;
		}
	}
}
