/*
 * Runs when the user accepts the boost confirmation dialog: it stores the fan's user id as the
 * adapter's selectedId, so later +1 boosts to that fan skip the dialog in sendBoost, then starts
 * the boost request.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.ConfirmCallback;

final class BoostConfirmCallback implements ConfirmCallback {
    final SuperStarBean fan;
    final int boostType;
    final int count;
    final BoostViewHolder2 owner;

    BoostConfirmCallback(BoostViewHolder2 boostViewHolder, SuperStarBean fan, int boostType, int count) {
        owner = boostViewHolder;
        this.fan = fan;
        this.boostType = boostType;
        this.count = count;
    }

    @Override
    public final void onConfirm() {
        owner.adapter.selectedId = fan.userId;
        owner.boostFriend(fan, count, boostType);
    }
}
