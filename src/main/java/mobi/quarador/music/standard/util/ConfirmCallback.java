/*
 * Callback run when the user presses a dialog's confirm button.
 */
package mobi.quarador.music.standard.util;

public interface ConfirmCallback {
    void onConfirm();
}
