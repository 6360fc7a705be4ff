/*
 * Runs a boost after the user accepts the confirmation dialog. Before sending, it records the item
 * owner as the confirmed user, so later one-star boosts for that owner skip the dialog in
 * requestBoost.
 */
package mobi.quarador.music.standard.util;

final class BoostConfirmedAction implements ConfirmCallback {
    BoostConfirmedAction(BoostManager paramBoostManager, long paramLong, int paramInt, BoostType paramBoostType) {
        this.owner = paramBoostManager;
        this.userId = paramLong;
        this.starCount = paramInt;
        this.boostType = paramBoostType;
    }

    @Override
    public final void onConfirm() {
        this.owner.currentUserId = this.owner.ownerId;
        this.owner.addLiking2(this.userId, this.starCount, this.boostType);
    }

    final BoostManager owner;
    final long userId;
    final int starCount;
    final BoostType boostType;
}
