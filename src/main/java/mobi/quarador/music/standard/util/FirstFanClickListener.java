/*
 * Handles a tap on the top-spot option of a fan's boost view. After telling the caller's listener,
 * it fills the prompt with the star count and the fan's name. It then sends a boost of that many
 * stars to the confirm step, or to the no-stars dialog when hearts run short.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class FirstFanClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final int stars;
	final String name;
	final Context context;
	final SuperStarBean fan;

	FirstFanClickListener(FanFeedBoostManager manager, ClickActionListener listener, int stars, String name, Context context, SuperStarBean fan) {
		this.manager = manager;
		this.listener = listener;
		this.stars = stars;
		this.name = name;
		this.context = context;
		this.fan = fan;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onClick(v);
		String boostText = SysApplication.getInstance().getString(R.string.boost_friend_to_first);
		// The text is formatted only when both placeholders are present; otherwise it is shown as
		// is. Either way it is not empty, so confirmBoost asks before boosting.
		if (boostText.contains("%1$d") && boostText.contains("%2$s")) {
			boostText = String.format(boostText, stars, name);
		}
		String currentBoostText = boostText;
		
		if (FeedUtil.hasEnoughHearts(stars)) {
			manager.confirmBoost(context, fan, stars, currentBoostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, stars, currentBoostText, listener);
		}
	}
}
