/*
 * Declares one no-argument callback, onPageSwitch, for implementing classes.
 */
package mobi.quarador.music.standard.mainView;

public interface PageSwitchCallback {
    public void onPageSwitch();
}
