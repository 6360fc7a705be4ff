/*
 * Single-method callback with no arguments, run after the drawer finishes closing.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when a BaseSlidingDrawer has closed.
 */
public interface OnDrawerCloseCallback {
    void onDrawerClose();
}
