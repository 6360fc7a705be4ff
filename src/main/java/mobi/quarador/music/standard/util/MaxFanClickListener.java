/*
 * Handles a tap on the all-hearts option of a fan's boost view. After telling the caller's
 * listener, it names the fan in the prompt. It routes a boost of maxStars stars to the confirm
 * dialog, or to the no-stars dialog when hearts are short.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class MaxFanClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final String name;
	final Context context;
	final SuperStarBean fan;
	final int maxStars;

	MaxFanClickListener(FanFeedBoostManager manager, ClickActionListener listener, String name, Context context, SuperStarBean fan, int maxStars) {
		this.manager = manager;
		this.listener = listener;
		this.name = name;
		this.context = context;
		this.fan = fan;
		this.maxStars = maxStars;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onClick(v);
		String boostText = SysApplication.getInstance().getString(R.string.boost_friend_all_stars);
		// The text is formatted only when it has a %s placeholder. Since it is non-empty,
		// confirmBoost asks first.
		if (boostText.contains("%s")) {
			boostText = String.format(boostText, name);
		}
		String currentBoostText = boostText;
		
		if (FeedUtil.hasEnoughHearts(maxStars)) {
			manager.confirmBoost(context, fan, maxStars, currentBoostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, maxStars, currentBoostText, listener);
		}
	}
}
