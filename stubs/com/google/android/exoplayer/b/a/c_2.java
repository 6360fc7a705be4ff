package com.google.android.exoplayer.b.a;

/**
 * Stand-in for the ExoPlayer r1 demo's DemoPlayer.Listener under its obfuscated name:
 * a(boolean, int) = onStateChanged, a(Exception) = onError.
 */
public interface c_2 {
    void a(boolean playWhenReady, int playbackState);

    void a(Exception e);
}
