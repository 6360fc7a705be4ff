/*
 * Answers the no-stars dialog. Confirming buys ten hearts per star through IapManager. Once the
 * purchase completes, it checks hearts again and shows either the boost confirmation or the
 * no-stars dialog again. Cancelling reports onStopClick when there is a listener.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class NoStarsCallback implements CancelableConfirmCallback {
	
	final FanFeedBoostManager manager;
	final int stars;
	final Context context;
	final SuperStarBean fan;
	/**
	 * Holds the prompt text passed in as content, reused when the boost is offered again.
	 */
	final String name;
	final ClickActionListener listener;

	NoStarsCallback(FanFeedBoostManager manager, int stars, Context context, SuperStarBean fan, String name,
			ClickActionListener listener) {
		this.manager = manager;
		this.stars = stars;
		this.context = context;
		this.fan = fan;
		this.name = name;
		this.listener = listener;
	}
	
	@Override
	public final void onConfirm() {
		BoostCallback boostCallback = new BoostCallback() {
			@Override
			public final void onComplete() {
				if (FeedUtil.hasEnoughHearts(stars)) {
					manager.confirmBoost(context, fan, stars, name, listener);
				} else {
					manager.showNoStarsDialog(context, fan, stars, name, listener);
				}
			}
		};
		IapManager iapManager = IapManager.instance;
		// When billing is ready, the existing manager buys at once; otherwise a new IapManager is
		// created with the same amount and callback. Worked number: 4 stars ask for 40 hearts.
		if (iapManager != null && iapManager.billingReady) {
			iapManager.boost(BoostSource.NONE, stars * 10, boostCallback);
		} else {
			new StringBuilder("initInstance(").append(stars * 10).append(")");
			if (IapManager.instance == null || !IapManager.instance.billingReady)
				IapManager.instance = new IapManager(BoostSource.NONE, stars * 10, boostCallback);
		}
	}

	@Override
	public final void onCancel() {
		if (listener != null) {
			listener.onStopClick();
		}
	}
}
