/*
 * Click handler for the first-fan option: it asks BoostManager.requestBoost for a TO_1_FAN boost
 * with the star count captured when the option was shown, the number needed to pass the current
 * top fan.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostFirstFanClickListener implements View.OnClickListener {
    BoostFirstFanClickListener(BoostManager paramBoostManager, int paramInt, long paramLong) {
        this.owner = paramBoostManager;
        this.starCount = paramInt;
        this.userId = paramLong;
    }

    @Override
    public final void onClick(View paramView) {
        StringBuilder localStringBuilder = new StringBuilder("Boost To #1 Fan :").append(this.starCount);
        BoostManager.requestBoost(this.owner, this.userId, this.starCount, BoostType.TO_1_FAN);
    }

    final BoostManager owner;
    final int starCount;
    final long userId;
}
