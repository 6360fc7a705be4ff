package com.spotify.sdk.android.player;

/** Stand-in for the Spotify Android SDK's Error: the one failure the stand-in player reports. */
public enum Error {
    /**
     * The real enum has many more error codes than this one.
     */
    kSpErrorFailed
}
