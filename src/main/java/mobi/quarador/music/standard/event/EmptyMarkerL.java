/*
 * Carries no state: a final class with an empty body.
 */
package mobi.quarador.music.standard.event;

public final class EmptyMarkerL {}
