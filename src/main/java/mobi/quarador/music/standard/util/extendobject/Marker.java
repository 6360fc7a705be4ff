/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface Marker {
}
