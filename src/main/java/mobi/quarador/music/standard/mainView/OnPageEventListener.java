/*
 * Callback with one method, taking no arguments, for page event notifications.
 */
package mobi.quarador.music.standard.mainView;

public interface OnPageEventListener {
    void onPageEvent();
}
