/*
 * SpotifyManager.startLogin stores MODE_FROM_WEB as "From_Web" and any other value as "From_App".
 */
package mobi.quarador.music.standard.streaming;

/**
 * Where the Spotify access token that a login uses came from: the Spotify app or the web login.
 */
public enum TokenSource {
    MODE_FROM_APP,
    MODE_FROM_WEB
}
