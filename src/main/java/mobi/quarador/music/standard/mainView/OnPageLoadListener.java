/*
 * Callback with one method, taking no arguments, for page load notifications.
 */
package mobi.quarador.music.standard.mainView;

public interface OnPageLoadListener {
    void onPageLoad();
}
