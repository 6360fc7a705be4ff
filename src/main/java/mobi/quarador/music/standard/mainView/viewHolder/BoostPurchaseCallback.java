/*
 * Handles acceptance of the not-enough-hearts dialog that sendBoost shows. It logs the pending
 * boost type as failed and resets the superstar analytics events. It records which screen opened
 * the purchase, then passes the required heart count to IapManager together with a
 * BoostRetryCallback that resubmits the same boost afterwards.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class BoostPurchaseCallback implements ConfirmCallback {
    final BoostViewHolder2 owner;
    final int boostType;
    final int count;
    final int hearts;

    BoostPurchaseCallback(BoostViewHolder2 boostViewHolder, int boostType, int count, int hearts) {
        owner = boostViewHolder;
        this.boostType = boostType;
        this.count = count;
        this.hearts = hearts;
    }

    @Override
    public final void onConfirm() {
        // Types 1, 2 and 3 match the holder's first-fan, max-hearts and add-one codes; any other
        // value logs nothing.
        switch (boostType) {
            case 1:
                AmplitudeUtils.writeData("sslno_Status", "Fail");
                break;
            case 2:
                AmplitudeUtils.writeData("ssla_Status", "Fail");
                break;
            case 3:
                AmplitudeUtils.writeData("sslo_Status", "Fail");
                break;
        }

        AmplitudeUtils.resetSuperStarEvents();

        BoostRetryCallback callback = new BoostRetryCallback(this);

        BoostSource boostSource;
        // Any context other than the board activity is counted as the search screen.
        if (owner.context instanceof SuperStarBoardActivity) {
            boostSource = BoostSource.BOOST_FROM_SUPERSTAR_BOARD;
        } else {
            boostSource = BoostSource.BOOST_FROM_SUPERSTAR_SEARCH;
        }

        switch (boostSource) {
            case BOOST_FROM_SUPERSTAR_BOARD:
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Superstar_Board");
                break;
            case BOOST_FROM_SUPERSTAR_SEARCH:
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Superstar");
                break;
        }

        IapManager iapManager = IapManager.instance;
        // With no manager instance, or billing not yet ready, the same arguments go through
        // getInstance instead of a direct boost call.
        if (iapManager == null || !iapManager.billingReady) {
            IapManager.getInstance(boostSource, hearts, callback);
        } else {
            iapManager.boost(boostSource, hearts, callback);
        }
    }
}
