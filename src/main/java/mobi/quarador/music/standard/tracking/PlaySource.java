/*
 * Identifies which source PlaybackTracker is timing; NONE means no source is current.
 */
package mobi.quarador.music.standard.tracking;

public enum PlaySource {
    NONE,
    MY_MUSIC,
    ALBUM_SONG,
    SC_STREAM,
    TYPE_FROM_REWARD,
    LIST_RADIO,
    SPOTIFY,
    SPOTIFY_PREVIEW
}
