/*
 * Wraps one streaming player behind a lazily created singleton: it plays streamUrl, ties it to a
 * MediaController and audio focus, and relays state changes and errors to a PlaybackListener. init
 * must run before playback, because preparePlayer reads appContext and the focus calls use
 * audioManager. preparePlayer builds a player on first use, registers this object for its
 * callbacks and runs the reset sequence once per new player. releasePlayer clears the reference,
 * so the next prepare starts over. A buffering state arms a five-second rebuild timeout on
 * handler, and a ready state cancels it.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.android.exoplayer.b.a.a_2;
import com.google.android.exoplayer.b.a.e;
import com.google.android.exoplayer.util.Util;

import quarador.android.a090manika.R;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

/**
 * Own music player wrapper around an ExoPlayer instance
 *
 */
public final class ExoMusicPlayer implements com.google.android.exoplayer.b.a.c_2 {

    /**
     * Cleared by stop, so the next getInstance returns a new object that needs init again.
     */
    public static ExoMusicPlayer instance;
    /** Android app context */
    public Context appContext;
    /** Streaming URL */
    public String streamUrl;
    /** For showing playback control in UI */
    public MediaController mediaController;
    /** For requesting audio focus */
    public AudioManager audioManager;
    /** Playback service listener */
    public PlaybackListener listener;
    /** Streaming music provider */
    public PlaybackSource source;
    /**
     * Set only when a player is newly built, so the reset block in preparePlayer runs once per
     * player instance.
     */
    private boolean pendingPrepare;
    /**
     * Handed to each newly built player; releasePlayer sets it back to 0.
     */
    private long seekPosition;

    /**
     * When true, the next buffering or ready callback calls player.a(false) and returns without
     * notifying listener; every setPlaying call clears it.
     */
    private boolean resumePending;

    // FOCUS HANDLING
    private AudioFocusHandler focusListener = new AudioFocusHandler(this);

    /**
     * Written by AudioFocusHandler; set back to NONE by stop, so a later ready state requests
     * focus again.
     */
    AudioFocusState focusState = AudioFocusState.NONE;
    /**
     * Set only when a focus loss paused a playing player, so a focus gain resumes only playback
     * that a focus loss stopped.
     */
    boolean pausedByFocusLoss = false;

    /////////////////////////////////////////////////////////////////////////
    // Audio player
    /////////////////////////////////////////////////////////////////////////

    public a_2 player;
    /**
     * Created with the object, so it posts to the Looper of whichever thread first calls
     * getInstance.
     */
    public Handler handler = new Handler();
    private Runnable bufferTimeoutTask = new BufferTimeoutTask(this);

    /**
     * Lazy and unsynchronized; the object lives until stop clears instance.
     */
    public static ExoMusicPlayer getInstance() {
        if (instance == null) {
            instance = new ExoMusicPlayer();
        }
        return instance;
    }

    /** Default Ctor */
    private ExoMusicPlayer() {
    }

    /////////////////////////////////////////////////////////////////////////
    // PUBLIC API
    /////////////////////////////////////////////////////////////////////////

    public final void init(Context context) {
        // Keeps the application context rather than the caller's context.
        this.appContext = context.getApplicationContext();;
        this.audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        this.mediaController = new MediaController(appContext);
    }

    public final boolean isPlaying() {
        boolean playing = false;
        // Reports false while no player exists or player.c is null.
        if (player != null && player.c != null) {
            playing = player.c.isPlaying();
        } else {
            new StringBuilder("isPlaying - false - player: ").append(player);
        }
        return playing;
    }

    /**
     * With false it toggles, pausing a playing player or else preparing and starting one. With
     * true it drops the current player and builds a new one, whose seekPosition releasePlayer has
     * reset to 0.
     */
    public final void setPlaying(boolean playing) {
        resumePending = false;

        if (!playing) {
            if (this.isPlaying()) {
                player.c.pause();
            } else {
                preparePlayer();
            }
        } else {
            releasePlayer();
            preparePlayer();
        }
    }

    public final void stop() {
        this.releasePlayer();
        audioManager.abandonAudioFocus(focusListener);
        focusState = AudioFocusState.NONE;

        ExoMusicPlayer.instance = null;  // singleton destructor
    }

    public final float getVolume() {
        final float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Fraction of the music stream's maximum level, e.g. level 6 of 15 gives 0.4.
        return currentVolume / maxVolume;
    }

    /**
     * Length of the current stream in milliseconds; 0 while no player has been built.
     */
    public final long getDuration() {
        return player != null ? player.b.getDuration() : 0;
    }

    /**
     * Play position in milliseconds; 0 while no player has been built.
     */
    public final long getCurrentPosition() {
        return player != null ? player.b.getCurrentPosition() : 0;
    }

    /**
     * Seeks the player; does nothing while no player has been built.
     */
    public final void seekTo(long positionMs) {
        if (player != null) {
            player.a(positionMs);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Player / AudioFocus
    /////////////////////////////////////////////////////////////////////////

    /**
     * Reads the streamUrl member and prepares the player to play
     */
    private void preparePlayer() {
        try {
            if (player == null) {
                String userAgent = Util.getUserAgent(appContext, "fenretec ExoPlayer");
                e dataSource = new e(appContext, userAgent, Uri.parse(streamUrl));
                player = new a_2(dataSource);
                player.e.add(this);

                player.a(seekPosition);
                pendingPrepare = true;
                // The MediaController is pointed at the new player's player.c each time a player
                // is built.
                mediaController.setMediaPlayer(player.c);
                mediaController.setEnabled(true);
            }

            if (pendingPrepare) {
                // reset the player state and build its renderers again
                if (player.f == 3) {
                    player.b.f();
                }
                player.j = null;
                player.h = null;
                player.f = 2;
                player.a();
                player.a.a(player);
                pendingPrepare = false;
            }
            // Runs on every call, including when the player already existed.
            player.a(true);
        } catch (Exception ex) {
            // Failures are only logged, so a player assigned before the failure stays in the
            // field.
            Log.e("MusicExoPlayer", "preparePlayer - ex: " + ex);
        }
    }

    /**
     * True only when resumePending is set; the caller then returns early from the state callback.
     */
    private boolean resumePendingPlayback() {
        boolean resumed = false;
        if (resumePending) {
            player.a(false);
            resumed = true;
        }
        return resumed;
    }

    @Override
    public final void a(boolean playWhenReady, int playbackState) {
        final int STATE_IDLE = 1;
        final int STATE_PREPARING = 2;
        final int STATE_BUFFERING = 3;
        final int STATE_READY = 4;
        final int STATE_ENDED = 5;
        String musicListener = "playWhenReady: " + playWhenReady + ", playbackState: ";
        switch (playbackState) {
            case STATE_IDLE:
                musicListener += "idle";
                // An idle state drops the player, so the next setPlaying builds a new one.
                releasePlayer();
                break;
            case STATE_PREPARING:
                musicListener += "preparing";
                break;
            case STATE_BUFFERING:
                musicListener += "buffering";
                if (!resumePendingPlayback()) {
                    // Posted on each buffering report that has no pending resume. If ready does
                    // not arrive within 5000 ms, BufferTimeoutTask rebuilds the player.
                    // removeCallbacks in the ready branch drops every posting.
                    handler.postDelayed(bufferTimeoutTask, 5000);
                } else {
                    return;
                }
                break;
            case STATE_READY:
                musicListener += "ready";
                handler.removeCallbacks(bufferTimeoutTask);
                if (!resumePendingPlayback()) {
                    if (playWhenReady) {
                        // The song plays, so the playlist's pending advance past it is cancelled.
                        PlaylistManager.getExistingInstance().handler.removeCallbacks(PlaylistManager.getExistingInstance().autoAdvanceTask);
                        PlaylistManager.getExistingInstance().updatePlayIndicator(false);
                        // Focus is requested only when not already FOCUSED; focusState itself
                        // changes only through AudioFocusHandler and stop.
                        if (focusState != AudioFocusState.FOCUSED) {
                            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                        }
                    }
                } else {
                    return;
                }
                break;
            case STATE_ENDED:
                musicListener += "ended";
                break;
            default:
                musicListener += "unknown";
                break;
        }
        // Reached for idle, preparing, ended and unknown states, and for buffering or ready unless
        // a pending resume returned early.
        if (listener != null) {
            listener.onPlaybackStateChanged(playbackState);
        }
    }

    @Override
    public final void a(Exception exception) {
        Log.e("MusicExoPlayer", "onError - Exception: " + exception);
        ToastHelper.makeToastFromResource(appContext, R.string.err_playlist_streaming_error, Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onPlaybackError();
        }
    }

    /**
     * Releases, then nullifies the player instance.
     */
    final void releasePlayer() {
        if (player != null) {
            // Zeroed so the next built player starts at position 0.
            seekPosition = 0;
            player.f = 1;
            player.g = null;
            player.b.g();
            // Nulling the field is what makes preparePlayer build a new player next time.
            player = null;
        }
    }
}
