package com.devbrackets.android.exomedia.core.d;

/**
 * Stand-in for ExoMedia 3's ExoPlayerListener under its obfuscated name: a(boolean, int) =
 * onStateChanged (ExoPlayer states 1 to 5), a(player, Exception) = onError, a() = onSeekComplete,
 * a(int, int, int) = onVideoSizeChanged(width, height, unapplied rotation degrees).
 */
public interface a_2 {
    void a(boolean playWhenReady, int playbackState);

    void a(com.devbrackets.android.exomedia.core.c.a_2 player, Exception e);

    void a();

    void a(int width, int height, int unappliedRotationDegrees);
}
