/*
 * Turns a RecyclerView's scrolling into hooks that subclasses override. onReachEnd fires when
 * scrolling settles with the last item visible; for linear layouts, onScrolledUp or onScrolledDown
 * and onVisibleRangeChanged also fire. onScrolled keeps lastVisiblePosition current, and
 * onScrollStateChanged reads it, so the end check uses the position from the latest scroll. The
 * positions captured when a drag begins are compared with the settled positions at idle.
 */
package mobi.quarador.music.standard.util.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

	private String logTag = getClass().getSimpleName();
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

	private int lastVisiblePosition;
	private int[] lastPositions;

	/**
	 * -1 means no drag has been recorded since the last idle.
	 */
	private int firstCompletelyVisible = -1;
	private int lastCompletelyVisible = -1;

	protected LayoutType layoutType;

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		// The layout kind is detected on the first scroll and then cached. GridLayoutManager is
		// tested before LinearLayoutManager because it extends it.
		if (layoutType == null) {
			if (layoutManager instanceof GridLayoutManager) {
				layoutType = LayoutType.GRID;
			} else if (layoutManager instanceof LinearLayoutManager) {
				layoutType = LayoutType.LINEAR;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutType = LayoutType.STAGGERED_GRID;
			} else {
				throw new RuntimeException(
						"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutType) {
		case LINEAR:
			lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case GRID:
			lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case STAGGERED_GRID:
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// One slot per span, allocated on first use and reused after that.
			if (lastPositions == null) {
				lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			lastVisiblePosition = findMax(lastPositions);
			break;
		}

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		scrollState = newState;

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		int totalItemCount = layoutManager.getChildCount();
		int size = layoutManager.getItemCount();

		// Example: with 20 items and lastVisiblePosition 19, settling to idle calls onReachEnd.
		// The child-count check skips a list with no attached views.
		if (totalItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
				&& lastVisiblePosition >= size - 1) {
			onReachEnd();
		}

		if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager layout = (LinearLayoutManager) layoutManager;
			switch (newState) {
			case RecyclerView.SCROLL_STATE_DRAGGING:
				firstCompletelyVisible = layout.findFirstCompletelyVisibleItemPosition();
				lastCompletelyVisible = layout.findLastCompletelyVisibleItemPosition();
				break;
			case RecyclerView.SCROLL_STATE_IDLE:
				int firstComplete = layout.findFirstCompletelyVisibleItemPosition();
				int lastComplete = layout.findLastCompletelyVisibleItemPosition();
				boolean firstValid = firstCompletelyVisible >= 0 && firstComplete >= 0;
				boolean lastValid = lastCompletelyVisible >= 0 && lastComplete >= 0;

				// Compare the positions recorded when dragging began with the settled ones
				if (firstValid && firstCompletelyVisible < firstComplete || lastValid && lastCompletelyVisible < lastComplete) {
					onScrolledUp();
				} else if (firstValid && firstCompletelyVisible > firstComplete || lastValid && lastCompletelyVisible > lastComplete) {
					onScrolledDown();
				}

				// Reset so that a later idle with no drag before it, such as a programmatic smooth
				// scroll, compares nothing.
				lastCompletelyVisible = -1;
				firstCompletelyVisible = -1;

				onVisibleRangeChanged(layout.findFirstVisibleItemPosition(), layout.findLastVisibleItemPosition(),
						firstComplete, lastComplete);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called when scrolling has settled, with the first and last visible
	 * items and the first and last completely visible items.
	 */
	public void onVisibleRangeChanged(int firstVisibleItem, int lastVisibleItem, int firstCompleteItem,
			int lastCompleteItem) {
	}

	public void onScrolledUp() {

	}

	public void onScrolledDown() {

	}

	public void onReachEnd() {

	}

	/**
	 * Expects a non-empty array and returns the largest last-visible position across the spans.
	 */
	private static int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max)
				max = value;
		}
		return max;
	}

}
