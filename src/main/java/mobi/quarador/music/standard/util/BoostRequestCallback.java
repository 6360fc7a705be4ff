/*
 * Applies the server's answer to a superstar boost request. For a FanFeedBoostResult it stores the
 * remaining hearts and adds the granted stars to the fan's bean and to the cached feed. It then
 * updates or appends the fan in the feed's superstar list, re-sorts the list and posts it on the
 * EventBus. Both outcomes clear the manager's boostRunning flag, then report onPlayClick or
 * onPauseClick to the listener when there is one.
 */
package mobi.quarador.music.standard.util;

import io.swagger.client.fanfeed.model.FanFeedBoostResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class BoostRequestCallback implements TaskCallback {
	
	final FanFeedBoostManager manager;
	final SuperStarBean fan;
	final ClickActionListener listener;

	BoostRequestCallback(FanFeedBoostManager manager, SuperStarBean fan, ClickActionListener listener) {
		this.manager = manager;
		this.fan = fan;
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(Object result) {
		if (result instanceof FanFeedBoostResult) {
			FanFeedBoostResult boostRes = (FanFeedBoostResult) result;
			SysApplication.getInstance().saveHearts((double) boostRes.getRemainingStar().longValue());
			
	        SuperStarBean currStar = fan;
	        // Worked number: a fan at 5 stars who is granted 3 reaches 8, and that same total is
	        // copied into the matching list entry below.
	        currStar.starCount = currStar.starCount + boostRes.getSuperStarCount().intValue();
	        
			FanFeedBean feed = SysApplication.getInstance().getCurrentFeed(currStar.notzzId);
			if (feed != null) {
				feed.setSuperstarCount(feed.superstarCount + boostRes.getSuperStarCount().intValue());
				if (currStar.userId == SysApplication.userId) {
					// Only the current user's own boosts also raise the feed's self count.
					feed.selfSuperstarCount += boostRes.getSuperStarCount().intValue();
				}
				List<SuperStarBean> $list = feed.superStarList;
				boolean $match = false;
				for (SuperStarBean $bean : $list) {
					if ($bean.userId == currStar.userId) {
						$bean.starCount = currStar.starCount;
						$match = true;
						break;
					}
				}
				// A fan not yet in the list is added as this bean itself, so later changes to the
				// bean show in the list.
				if (!$match) {
					$list.add(currStar);
				}
				FeedUtil.sortSuperstars($list, false);
				EventBus.getDefault().post(new ListSyncer(currStar.notzzId, $list));
			}
		}
		// This is cleared even when the result is of another type, so a later boost can run;
		// addSuperStar2 refuses to start while it is set.
		manager.boostRunning = false;
		if (listener != null) {
			listener.onPlayClick();
		}
	}

	@Override
	public final void onFailure() {
		manager.boostRunning = false;
		if (listener != null) {
			listener.onPauseClick();
		}
	}
}
