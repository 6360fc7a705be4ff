/*
 * Click handler for the add-one option: each click requests a ONE_STAR boost of exactly one star,
 * costing ten hearts, for the stored target id.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostOneStarClickListener implements View.OnClickListener {
    BoostOneStarClickListener(BoostManager paramBoostManager, long paramLong) {
        this.owner = paramBoostManager;
        this.userId = paramLong;
    }

    @Override
    public final void onClick(View paramView) {
        BoostManager.requestBoost(this.owner, this.userId, 1, BoostType.ONE_STAR);
    }

    final BoostManager owner;
    final long userId;
}
