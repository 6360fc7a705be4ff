/*
 * Checked exception type with no members of its own, so callers must catch or declare it.
 */
package mobi.quarador.music.standard.util.exception;

public class ConnectionFailException extends Exception{
}
