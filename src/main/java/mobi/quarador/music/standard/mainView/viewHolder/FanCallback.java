/*
 * Receives the result of a first-fan lookup; FirstFanTask passes null when none is found.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * 粉丝回调
 */

interface FanCallback {
    void onFanLoaded(SuperStarBean fan);
}
