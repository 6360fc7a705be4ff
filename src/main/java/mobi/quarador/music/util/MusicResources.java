package mobi.quarador.music.util;

/**
 * The app's bundled songs: one public static int raw resource id per song, named "music_...".
 * It holds none, so readers find no bundled song.
 */
public final class MusicResources {
}
