package com.spotify.sdk.android.player;

/** Stand-in for the Spotify Android SDK's PlayerEvent: the playback notifications the app handles. */
public enum PlayerEvent {
    /**
     * The real enum has many more events than these three.
     */
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackNotifyAudioDeliveryDone
}
