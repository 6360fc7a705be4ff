/*
 * Hides and restores the activity's preview as the list scrolls. onScroll finds the direction by
 * comparing the first visible item with the last one seen, and keeps the furthest item reached
 * going down. A scroll state change restores the preview only when it is hidden, the last move was
 * up, the list is back at item 0 and maxScroll is positive.
 */
package mobi.quarador.music.standard;

import android.widget.AbsListView;

final class ScrollListener
	implements AbsListView.OnScrollListener
{
	ScrollListener(NotzzUploadActivity paramActivity)
	{
		this.activity = paramActivity;
	}

	final NotzzUploadActivity activity;
	private int lastFirstVisibleItem;
	private int maxScroll;
	private boolean scrollingUp;

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	{
		// Every state, idle or not, falls through to the same restore check.
		switch (paramInt)
		{
		case 2:
		case 1:
		default:
		case 0:
			if ((this.maxScroll > 0) && (this.activity.isPreviewHidden) && (this.scrollingUp) && (paramAbsListView.getFirstVisiblePosition() == 0))
			{
				this.activity.setPreviewHidden(false);
				this.scrollingUp = false;
				this.maxScroll = 0;
			}
			return;
		}
	}

	@Override
	public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
	{
		if (paramInt1 < this.lastFirstVisibleItem)
		{
			this.scrollingUp = true;
		}
		else if (paramInt1 > this.lastFirstVisibleItem)
		{
			this.scrollingUp = false;
			// For example, scrolling down to first item 5 raises maxScroll to 5, which hides the
			// preview and resets maxScroll to 0.
			if (paramInt1 > this.maxScroll)
				this.maxScroll = paramInt1;
			// hide the preview once the list has scrolled past a few items
			if ((!this.activity.isPreviewHidden) && (this.maxScroll > 4))
			{
				this.activity.setPreviewHidden(true);
				this.maxScroll = 0;
			}
		}
		this.lastFirstVisibleItem = paramInt1;
	}
}
