/*
 * Receives the answer from the boost confirmation dialog. Confirming records the fan as the
 * manager's targetUserId, so later add-one taps for that fan skip the prompt, and then starts the
 * boost. Cancelling reports onStopClick to the listener when there is one.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class BoostConfirmCallback implements CancelableConfirmCallback {
	
	final FanFeedBoostManager manager;
	final SuperStarBean fan;
	final int stars;
	final ClickActionListener listener;

	BoostConfirmCallback(FanFeedBoostManager manager, SuperStarBean fan, int stars, ClickActionListener listener) {
		this.manager = manager;
		this.fan = fan;
		this.stars = stars;
		this.listener = listener;
	}
	
	@Override
	public final void onConfirm() {
		manager.targetUserId = fan.userId;
		manager.addSuperStar2(fan, stars, listener);
	}

	@Override
	public final void onCancel() {
		if (listener != null) {
			listener.onStopClick();
		}
	}
}
