/*
 * Handles the top-spot tap in the self-boost popup. It tells the caller's listener, puts the star
 * count into the self prompt, and routes a boost of that many stars to the confirm dialog. With
 * too few hearts it goes to the no-stars dialog.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class SelfFirstClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final Context context;
	final SuperStarBean fan;
	final int stars;

	SelfFirstClickListener(FanFeedBoostManager manager, ClickActionListener listener, Context context, SuperStarBean fan,
			int stars) {
		this.manager = manager;
		this.listener = listener;
		this.context = context;
		this.fan = fan;
		this.stars = stars;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onClick(v);
		// The prompt is never empty, so a confirmation appears whenever hearts suffice.
		String boostText = String.format(context.getString(R.string.boost_self_to_first), stars);
		if (FeedUtil.hasEnoughHearts(stars)) {
			manager.confirmBoost(context, fan, stars, boostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, stars, boostText, listener);
		}
	}
}
