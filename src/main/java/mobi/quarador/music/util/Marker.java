/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package mobi.quarador.music.util;

public final class Marker {
}
