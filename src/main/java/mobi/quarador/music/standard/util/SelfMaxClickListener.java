/*
 * Handles the all-hearts tap in the self-boost popup. After notifying the caller's listener, it
 * routes a maxStars-star boost with the self prompt to the confirm dialog, or to the no-stars
 * dialog when hearts run short.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class SelfMaxClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final Context context;
	final SuperStarBean fan;
	final int maxStars;

	SelfMaxClickListener(FanFeedBoostManager manager, ClickActionListener listener, Context context, SuperStarBean fan,
			int maxStars) {
		this.manager = manager;
		this.listener = listener;
		this.context = context;
		this.fan = fan;
		this.maxStars = maxStars;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onClick(v);
		// A non-empty prompt makes confirmBoost ask before sending.
		String boostText = context.getString(R.string.boost_self_all_stars);
		if (FeedUtil.hasEnoughHearts(maxStars)) {
			manager.confirmBoost(context, fan, maxStars, boostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, maxStars, boostText, listener);
		}
	}
}
