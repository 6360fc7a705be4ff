package mobi.quarador.music.util;

/**
 * The app's bundled songs: one public static int raw resource id per song, named "music_...".
 * The song files themselves are not part of this build, so it holds none and readers find an
 * empty set.
 */
public final class MusicResources {
}
