/*
 * Callback with one method, taking no arguments, for page change notifications.
 */
package mobi.quarador.music.standard.mainView;

public interface OnPageChangeListener {
    void onPageChange();
}
