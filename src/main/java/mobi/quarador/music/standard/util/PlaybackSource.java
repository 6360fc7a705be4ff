package mobi.quarador.music.standard.util;

/** Denotes the source of a playback item */
public enum PlaybackSource {
    /** No source */
    NONE,
    /** Audio preview from spotify */
    SPOTIFY_PREVIEW
}
