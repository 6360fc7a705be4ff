/*
 * Single-method callback interface; onKeyboardClosed takes no arguments and returns nothing.
 */
package mobi.quarador.music.standard.popup;

/**
 * Told by the sticker panel when the soft keyboard has closed.
 */
public interface KeyboardListener {
    void onKeyboardClosed();
}
