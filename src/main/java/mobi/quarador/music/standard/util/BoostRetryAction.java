/*
 * Runs once a purchase started from the no-hearts flow completes, repeating the same boost request
 * so the heart balance is checked again.
 */
package mobi.quarador.music.standard.util;

final class BoostRetryAction implements BoostCallback {
    BoostRetryAction(BoostNoHeartsAction paramBoostNoHeartsAction) {
        this.parent = paramBoostNoHeartsAction;
    }

    @Override
    public final void onComplete() {
        BoostManager.requestBoost(this.parent.owner, this.parent.userId, this.parent.starCount, this.parent.boostType);
    }

    final BoostNoHeartsAction parent;
}
