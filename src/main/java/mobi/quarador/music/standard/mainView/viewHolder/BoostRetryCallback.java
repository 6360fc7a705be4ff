/*
 * When the purchase flow completes, the same boost is resubmitted through sendBoost, which reads
 * the hearts balance and the selected fan again.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.util.BoostCallback;

final class BoostRetryCallback implements BoostCallback {
    final BoostPurchaseCallback owner;

    BoostRetryCallback(BoostPurchaseCallback callback) {
        owner = callback;
    }

    @Override
    public void onComplete() {
        owner.owner.sendBoost(owner.count, owner.boostType);
    }
}
