/*
 * Callback interface with one method, which receives the IabResult once in-app billing setup has
 * ended.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when IabHelper.startSetup has finished.
 */
public interface IabSetupListener {
    void onIabSetupFinished(IabResult result);
}
