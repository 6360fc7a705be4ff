/*
 * Declares one no-argument callback, onPageLoad, for implementing classes.
 */
package mobi.quarador.music.standard.mainView;

public interface PageLoadCallback {
    public void onPageLoad();
}
