package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify Android SDK's SpotifyPlayer (a download, served by no registry). There
 * is no Spotify service to talk to: nothing plays, every operation reports kSpErrorFailed through
 * its callback, the current track is empty (0 ms) and the position stays 0.
 */
public class SpotifyPlayer implements Player {

    private final Metadata metadata = new Metadata(new Metadata.Track(0));
    private final PlaybackState playbackState = new PlaybackState(0);

    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        callback.onError(Error.kSpErrorFailed);
    }

    public void pause(OperationCallback callback) {
        callback.onError(Error.kSpErrorFailed);
    }

    public void seekToPosition(OperationCallback callback, int positionMs) {
        callback.onError(Error.kSpErrorFailed);
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }
}
