package com.spotify.sdk.android.player;

/** Stand-in for the Spotify Android SDK's Player: the callback its operations report to. */
public interface Player {

    /** Told when an operation fails. */
    interface OperationCallback {
        void onError(Error error);
    }
}
