/*
 * Receives which of the two dialog buttons was pressed, left or right.
 */
package mobi.quarador.music.standard.util;

public interface TwoButtonCallback {
    void onLeft();
    void onRight();
}
