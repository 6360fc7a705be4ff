/*
 * Handles the server's answer to a boost sent by BoostManager.addLiking2. On success it adds the
 * stars to the owner's count and deducts ten hearts per star from the stored balance. It then
 * refreshes the first-fan and all-hearts options, notifies the listener, shows a toast and records
 * analytics by boost type and screen. Both outcomes clear the manager's addingLike flag, which is
 * what lets the next boost be sent.
 */
package mobi.quarador.music.standard.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import quarador.android.a090manika.R;

import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class BoostLikingCallback implements ProgressCallback {
    BoostLikingCallback(BoostManager paramBoostManager, long paramLong, BoostType paramBoostType) {
        this.owner = paramBoostManager;
        this.userId = paramLong;
        this.boostType = paramBoostType;
    }

    @Override
    public final void onProgress(int paramInt1, int paramInt2) {
        // paramInt1 is the number of stars just added; the owner's running count grows by it, so
        // the first-fan gap below is measured against the new total.
        this.owner.starCount = (this.owner.starCount + paramInt1);
        SharedPreferences localSharedPreferences = this.owner.appConfig.preferences;
        // Hearts are kept as a decimal string. Ten are spent per star, and the result is clamped
        // at zero: "35.0" with 3 stars gives 5.0, while 4 stars would give -5 and is stored as
        // 0.0.
        double d = Double.parseDouble(localSharedPreferences.getString("Hearts", "0")) - paramInt1 * 10;
        if (d < 0.0D) {
            d = 0.0D;
        }
        localSharedPreferences.edit().putString("Hearts", String.valueOf(d)).commit();
        // The first-fan option stays only while someone else is top fan and the owner has not
        // passed them, and the gap is recomputed: top fan 50, owner now 45, so 6 more are needed.
        if ((!this.owner.firstFanHidden) && (this.owner.boostItem != null) && (this.owner.boostItem.userId != this.owner.ownerId) && (this.owner.starCount <= this.owner.boostItem.starCount)) {
            this.owner.showFirstFan(this.userId, this.owner.boostItem.starCount - this.owner.starCount + 1);
        } else {
            this.owner.firstFanLayout.setVisibility(View.GONE);
        }
        // The cast binds before the division, so the balance is truncated and then divided by ten
        // in integer arithmetic: 95.0 hearts gives 9 stars. The constructor took both preference
        // fields from the same appConfig object, so this reads the value just written.
        int i = (int) Double.parseDouble(this.owner.preferences.getString("Hearts", "0")) / 10;
        if (i <= 0) {
            this.owner.maximumHeartsLayout.setVisibility(View.GONE);
        } else {
            this.owner.showMaxHearts(this.userId, i);
        }
        // The listener receives the star count, not the number of hearts spent.
        this.owner.listener.onHeartsChanged(paramInt1);
        ToastHelper.makeToastFromResource(this.owner.context, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        AmplitudeUtils.writeData("Recipient_ID", String.valueOf(this.owner.ownerId));
        if (this.owner.ownerId == SysApplication.userId) {
            AmplitudeUtils.writeData("Boost_Others", "N");
        } else {
            AmplitudeUtils.writeData("Boost_Others", "Y");
        }
        // Event names combine the boost type (One, No1, All) with the screen. Other screens log
        // nothing here, and Total_of_heart is again stars times ten.
        switch (this.boostType) {
            case ONE_STAR:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_One_Comment", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_One_Reply", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_One_Activity", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    default:
                        break;
                }
                break;
            case TO_1_FAN:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_No1_Comment", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_No1_Reply", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_No1_Activity", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    default:
                        break;
                }
                break;
            case MAX_STAR:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_All_Comment", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_All_Reply", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_All_Activity", "Success");
                        AmplitudeUtils.writeData("Total_of_heart", String.valueOf(paramInt1 * 10));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        AmplitudeUtils.resetSuperStarEvents();
        this.owner.addingLike = false;
    }

    @Override
    public final void onFailure() {
        // A failed request also clears the flag, so the next one can be sent.
        this.owner.addingLike = false;
    }

    final BoostType boostType;
    final BoostManager owner;
    final long userId;
}
