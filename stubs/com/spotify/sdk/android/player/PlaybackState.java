package com.spotify.sdk.android.player;

/** Stand-in for the Spotify Android SDK's PlaybackState: the play position in milliseconds. */
public class PlaybackState {
    public final long positionMs;

    public PlaybackState(long positionMs) {
        this.positionMs = positionMs;
    }
}
