package com.spotify.sdk.android.player;

/**
 * Stand-in for the Spotify Android SDK's Spotify entry point. There is no Spotify service to set a
 * player up with, so every request reports an error to its observer and no player is handed out.
 */
public final class Spotify {

    private Spotify() {
    }

    public static SpotifyPlayer getPlayer(Config config, Object owner, SpotifyPlayer.InitializationObserver observer) {
        // Reported before getPlayer returns, while the real SDK returns a player and reports to
        // the observer later.
        observer.onError(new IllegalStateException("No Spotify service to set up a player with"));
        return null;
    }
}
