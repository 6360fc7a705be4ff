/*
 * A confirm callback that also hears when the dialog is cancelled without a button.
 */
package mobi.quarador.music.standard.util;

public interface CancelableConfirmCallback extends ConfirmCallback {

    void onCancel();

}
