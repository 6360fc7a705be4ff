package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify Android SDK's SpotifyPlayer (a download, served by no registry). There
 * is no Spotify service to talk to: nothing plays, every operation reports kSpErrorFailed through
 * its callback, the current track is empty (0 ms) and the position stays 0. No playback event is
 * ever sent to an added notification callback.
 */
public class SpotifyPlayer implements Player {

    private final Metadata metadata = new Metadata(new Metadata.Track(0));
    private final PlaybackState playbackState = new PlaybackState(0);

    /** Told whether a player could be set up. */
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    /** Told of playback events and playback errors. */
    public interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent event);

        void onPlaybackError(Error error);
    }

    public void addNotificationCallback(NotificationCallback callback) {
    }

    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        callback.onError(Error.kSpErrorFailed);
    }

    public void pause(OperationCallback callback) {
        callback.onError(Error.kSpErrorFailed);
    }

    public void resume(OperationCallback callback) {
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
