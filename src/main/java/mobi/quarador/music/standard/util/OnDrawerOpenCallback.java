/*
 * Single-method callback with no arguments, run after the drawer finishes opening.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when a BaseSlidingDrawer has opened.
 */
public interface OnDrawerOpenCallback {
    void onDrawerOpen();
}
