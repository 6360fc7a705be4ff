/*
 * Callback for consumeAsync, called on the main thread with the purchase it was given.
 */
package mobi.quarador.music.standard.util;

/**
 * Told when IabHelper.consumeAsync has finished.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
