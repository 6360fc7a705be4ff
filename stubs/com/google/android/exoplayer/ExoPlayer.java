/*
 * A concrete class here, whereas ExoPlayer's player is an interface made by ExoPlayer.Factory and
 * prepared with track renderers, not a URI.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer r1's player (com.google.android.exoplayer.ExoPlayer, not served by any
 * registry). It plays one stream through android.media.MediaPlayer and reports ExoPlayer's states
 * (1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended) to its listeners. f() and g() are stop and
 * release under the obfuscated names the code calls.
 */
public class ExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** Receives the player's state changes and errors. */
    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onSeekComplete() {
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private long pendingSeekMs = -1;
    private int bufferedPercentage;
    private float volume = 1f;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Opens uri (headers such as User-Agent go with an HTTP request) and prepares it. */
    public void prepare(Context context, Uri uri, Map<String, String> headers) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnSeekCompleteListener(this);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setVolume(volume, volume);
        // Preparing at once, as ExoPlayer does; a stream that cannot be opened fails from there.
        setState(STATE_PREPARING);
        try {
            player.setDataSource(context, uri, headers);
            player.prepareAsync();
        } catch (final Exception e) {
            // Reported later, as MediaPlayer reports its own errors, not from inside the caller.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == player) {
                        fail(e);
                    }
                }
            });
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (state == STATE_ENDED) {
                    // MediaPlayer plays again from the start after completion, so here the state
                    // leaves ENDED on this call alone, which ExoPlayer does not do without a seek.
                    state = STATE_READY;
                    changed = true;
                }
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (changed) {
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** True while playback is wanted and the stream is neither idle nor ended. */
    public boolean isPlaying() {
        return playWhenReady && state != STATE_IDLE && state != STATE_ENDED;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return Math.max(pendingSeekMs, 0);
    }

    public long getDuration() {
        // Gives 0 before preparation, where ExoPlayer reports UNKNOWN_TIME.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void setVolume(float volume) {
        // ExoPlayer's player has no volume setter; it sends the volume to its audio renderer as a
        // message.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** stop: ends playback and goes back to idle; with MediaPlayer this is the same as release. */
    public void f() {
        g();
    }

    /** release: frees the MediaPlayer; a later prepare opens a new one. */
    public void g() {
        // ExoPlayer's player cannot be used at all once released.
        releaseMediaPlayer();
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferedPercentage = 0;
    }

    private void setState(int state) {
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(Exception e) {
        releaseMediaPlayer();
        for (Listener listener : listeners) {
            listener.onPlayerError(e);
        }
        setState(STATE_IDLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
        }
        pendingSeekMs = -1;
        if (playWhenReady) {
            mp.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new Exception("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        for (Listener listener : listeners) {
            listener.onSeekComplete();
        }
    }
}
