/*
 * Passes each player event on to every listener added through a(...), in the order added. Video
 * rotation is always reported as 0 here, where ExoMedia passes on the degrees the video renderer
 * reports.
 */
package com.devbrackets.android.exomedia.core.c;

import com.google.android.exoplayer.ExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoMedia 3's EMExoPlayer under its obfuscated name: the ExoPlayer stand-in (which
 * plays through MediaPlayer) with ExoMedia's listeners. a(listener) = addListener; l = the info
 * listener.
 */
public class a_2 extends ExoPlayer implements ExoPlayer.Listener {

    public com.devbrackets.android.exomedia.core.d.c_2 l;

    private final List<com.devbrackets.android.exomedia.core.d.a_2> listeners = new CopyOnWriteArrayList<>();

    public a_2() {
        addListener(this);
    }

    public void a(com.devbrackets.android.exomedia.core.d.a_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (com.devbrackets.android.exomedia.core.d.a_2 listener : listeners) {
            listener.a(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        for (com.devbrackets.android.exomedia.core.d.a_2 listener : listeners) {
            listener.a(this, error);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        for (com.devbrackets.android.exomedia.core.d.a_2 listener : listeners) {
            listener.a(width, height, 0);
        }
    }

    @Override
    public void onSeekComplete() {
        for (com.devbrackets.android.exomedia.core.d.a_2 listener : listeners) {
            listener.a();
        }
    }
}
