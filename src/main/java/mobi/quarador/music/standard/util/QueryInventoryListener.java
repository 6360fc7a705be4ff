/*
 * Callback that receives the query's result together with the Inventory it filled.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when IabHelper.queryInventoryAsync has finished.
 */
public interface QueryInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
