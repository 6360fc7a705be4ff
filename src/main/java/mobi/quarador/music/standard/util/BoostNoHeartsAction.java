/*
 * Runs when the user accepts the alert shown for a heart balance that is too small. It logs a
 * failed event named after the boost type and screen, picks a purchase source from the screen and
 * starts an in-app purchase of heartsNeeded hearts. When the purchase completes, BoostRetryAction
 * repeats the same request with the stored owner, target id, star count and type.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class BoostNoHeartsAction implements ConfirmCallback {
    BoostNoHeartsAction(BoostManager paramBoostManager, BoostType paramBoostType, long paramLong, int paramInt1, int paramInt2) {
        this.owner = paramBoostManager;
        this.boostType = paramBoostType;
        this.userId = paramLong;
        this.starCount = paramInt1;
        // The hearts the boost would cost, star count times ten as computed in requestBoost.
        this.heartsNeeded = paramInt2;
    }

    @Override
    public final void onConfirm() {
        // With no screen set, this null check stops the switch on pageType from throwing, and
        // nothing is logged.
        if (BoostManager.pageType != null) switch (this.boostType) {
            case ONE_STAR:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_One_Comment", "Failed");
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_One_Reply", "Failed");
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_One_Activity", "Failed");
                        break;
                    default:
                        break;
                }
                break;
            case TO_1_FAN:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_No1_Comment", "Failed");
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_No1_Reply", "Failed");
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_No1_Activity", "Failed");
                        break;
                    default:
                        break;
                }
                break;
            case MAX_STAR:
                switch (BoostManager.pageType) {
                    case COMMENT:
                        AmplitudeUtils.writeData("Super_Star_All_Comment", "Failed");
                        break;
                    case REPLY:
                        AmplitudeUtils.writeData("Super_Star_All_Reply", "Failed");
                        break;
                    case ACTION:
                        AmplitudeUtils.writeData("Super_Star_All_Activity", "Failed");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        AmplitudeUtils.resetSuperStarEvents();
        BoostRetryAction localBoostRetryAction = new BoostRetryAction(this);
        // Stays null for the NOTZZ screens and when no screen is set, so the purchase flow
        // receives a null source for them.
        BoostSource localBoostSource = null;
        // Comment, reply and activity screens map to their own sources and IAP_In_Feed_Page
        // values; any other non-null screen falls to the plain BOOST source and logs no page
        // event.
        if (BoostManager.pageType != null) switch (BoostManager.pageType) {
            case COMMENT:
                localBoostSource = BoostSource.BOOST_FROM_COMMENT;
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Comment");
                break;
            case REPLY:
                localBoostSource = BoostSource.BOOST_FROM_REPLY;
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Reply");
                break;
            case ACTION:
                localBoostSource = BoostSource.BOOST_FROM_ACTION;
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Activity_Page");
                break;
            case NOTZZ:
            case NOTZZ_LIST:
            case NOTZZ_SINGLE:
                AmplitudeUtils.writeData("IAP_In_Feed_Page", "Superstar");
                break;
            default:
                localBoostSource = BoostSource.BOOST;
                break;
        }
        // Reuse the running billing instance when it is ready, otherwise start a new purchase flow
        IapManager localIapManager = IapManager.instance;
        // Both paths receive the same source, heart amount and retry action.
        if ((localIapManager != null) && (localIapManager.billingReady)) {
            localIapManager.boost(localBoostSource, this.heartsNeeded, localBoostRetryAction);
        } else {
            IapManager.getInstance(localBoostSource, this.heartsNeeded, localBoostRetryAction);
        }
    }

    /**
     * owner, userId, starCount and boostType are kept only so BoostRetryAction can replay the
     * request.
     */
    final int heartsNeeded;
    final BoostManager owner;
    final int starCount;
    final long userId;
    final BoostType boostType;
}
