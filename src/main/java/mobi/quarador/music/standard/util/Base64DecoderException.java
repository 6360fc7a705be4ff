package mobi.quarador.music.standard.util;

/**
 * Exception thrown when Base64 decoding fails.
 */
public class Base64DecoderException extends Exception {
}
