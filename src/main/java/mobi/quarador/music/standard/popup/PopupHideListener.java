/*
 * Single-method callback interface; onHide takes no arguments and returns nothing.
 */
package mobi.quarador.music.standard.popup;

/**
 * Told when a popup has been hidden.
 */
public interface PopupHideListener {
    void onHide();
}
