/*
 * Declares one no-argument callback, onPageScroll, for implementing classes.
 */
package mobi.quarador.music.standard.mainView;

public interface PageScrollCallback {
    public void onPageScroll();
}
