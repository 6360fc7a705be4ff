package com.spotify.sdk.android.player;

/** Stand-in for the Spotify Android SDK's Metadata: the current track. */
public class Metadata {
    /**
     * The real class also holds the previous and next tracks.
     */
    public final Track currentTrack;

    public Metadata(Track currentTrack) {
        this.currentTrack = currentTrack;
    }

    /** Stand-in for Metadata.Track: its length in milliseconds. */
    public static class Track {
        public final long durationMs;

        public Track(long durationMs) {
            this.durationMs = durationMs;
        }
    }
}
