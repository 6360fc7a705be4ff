/*
 * Marker interface with no methods, held as CommentDeleteTask's listener.
 */
package mobi.quarador.music.api2;

public interface CommentDeleteListener {
}
