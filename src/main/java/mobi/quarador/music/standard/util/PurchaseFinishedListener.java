/*
 * Callback that receives the outcome of a purchase flow together with the Purchase it produced.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when a purchase flow started by IabHelper.launchPurchaseFlow has finished.
 */
public interface PurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
}
