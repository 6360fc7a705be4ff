/*
 * Declares an empty interface with no methods for types to implement.
 */
package mobi.quarador.music.standard.util;

public interface ItemMarker {
}
