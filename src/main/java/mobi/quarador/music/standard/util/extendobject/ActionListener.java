/*
 * Declares a single no-argument callback, onEvent, for callers to implement.
 */
package mobi.quarador.music.standard.util.extendobject;

public interface ActionListener { void onEvent(); }
