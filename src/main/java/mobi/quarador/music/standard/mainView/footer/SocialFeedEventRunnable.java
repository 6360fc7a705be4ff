/*
 * When the current page type is SocialMedia, posts a UtilHolder carrying FanFeed on the default
 * EventBus. MainTabs.onEventTriggerFAB receives it and may show the add button to logged-out
 * users.
 */
package mobi.quarador.music.standard.mainView.footer;

import mobi.quarador.music.standard.event.UtilHolder;
import mobi.quarador.music.standard.util.ActionConstants;

import org.greenrobot.eventbus.EventBus;

final class SocialFeedEventRunnable implements Runnable
{
	final PageSelectListener listener;
	SocialFeedEventRunnable(PageSelectListener l) {
		listener = l;
	}

	@Override
	public final void run() {
		if ("SocialMedia".equalsIgnoreCase(MainTabs.pageType)) {
			UtilHolder holder = new UtilHolder();
			holder.value = ActionConstants.FanFeed;
			EventBus.getDefault().post(holder);
		}
	}
}
