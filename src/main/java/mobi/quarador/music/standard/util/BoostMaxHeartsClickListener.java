/*
 * Click handler for the all-hearts option: it requests a MAX_STAR boost of the star count captured
 * when the option was shown, which is the stored hearts divided by ten at that moment.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostMaxHeartsClickListener implements View.OnClickListener {
    BoostMaxHeartsClickListener(BoostManager paramBoostManager, int paramInt, long paramLong) {
        this.owner = paramBoostManager;
        this.starCount = paramInt;
        this.userId = paramLong;
    }

    @Override
    public final void onClick(View paramView) {
        StringBuilder localStringBuilder = new StringBuilder("Boost All Hearts :").append(this.starCount);
        BoostManager.requestBoost(this.owner, this.userId, this.starCount, BoostType.MAX_STAR);
    }

    final BoostManager owner;
    final int starCount;
    final long userId;
}
