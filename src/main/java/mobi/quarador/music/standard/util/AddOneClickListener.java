/*
 * Handles a tap on the add-one option of a fan's boost view. It first passes the tap to the
 * caller's listener, then builds a prompt naming the fan. It hands a one-star boost to the
 * manager's confirm step, or to its no-stars dialog when hearts run short. A null prompt makes
 * confirmBoost send the boost without asking.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class AddOneClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final long userId;
	final String name;
	final Context context;
	final SuperStarBean fan;

	AddOneClickListener(FanFeedBoostManager manager, ClickActionListener listener, long userId, String name, Context context, SuperStarBean fan) {
		this.manager = manager;
		this.listener = listener;
		this.userId = userId;
		this.name = name;
		this.context = context;
		this.fan = fan;
	}
	
	@Override
	public final void onClick(View v) {
		// The caller's listener hears the tap first and must be non-null, as it is called without
		// a check.
		listener.onClick(v);
		String boostText =  null;
		// There is no prompt when boosting oneself or the user confirmed most recently
		// (targetUserId), so repeated add-ones to the same fan go straight through.
		if (userId != SysApplication.userId && userId != manager.targetUserId) {
			boostText = SysApplication.getInstance().getString(R.string.boost_friend);
		}
		String currentBoostText = boostText;
		if (currentBoostText != null && currentBoostText.contains("%s")) {
			currentBoostText = String.format(currentBoostText, name);
		}
		
		if (FeedUtil.hasEnoughHearts(1)) {
			manager.confirmBoost(context, fan, 1, currentBoostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, 1, currentBoostText, listener);
		}
	}
}
