/*
 * Re-evaluates the feed, live and engagement buttons through the listener's tabs, passing true for
 * every flag.
 */
package mobi.quarador.music.standard.mainView.footer;

final class FabRefreshRunnable implements Runnable
{
	final PageSelectListener listener;
	FabRefreshRunnable(PageSelectListener l) {
		listener = l;
	}

	@Override
	public final void run() {
		listener.tabs.updateFeedFab(true, true);
		listener.tabs.updateLiveFab(true);
		listener.tabs.updateEngageFab(true);
	}
}
