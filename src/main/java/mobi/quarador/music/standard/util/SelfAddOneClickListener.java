/*
 * Handles the add-one tap in the self-boost popup. After notifying the caller's listener, it sends
 * a one-star boost without a prompt because the text is null. When hearts are short, it opens the
 * no-stars dialog instead.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class SelfAddOneClickListener implements View.OnClickListener {
	
	final FanFeedBoostManager manager;
	final ClickActionListener listener;
	final Context context;
	final SuperStarBean fan;

	SelfAddOneClickListener(FanFeedBoostManager manager, ClickActionListener listener, Context context,
			SuperStarBean fan) {
		this.manager = manager;
		this.listener = listener;
		this.context = context;
		this.fan = fan;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onClick(v);
		String boostText =  null;
		
		if (FeedUtil.hasEnoughHearts(1)) {
			manager.confirmBoost(context, fan, 1, boostText, listener);
		} else {
			manager.showNoStarsDialog(context, fan, 1, boostText, listener);
		}
	}
}
