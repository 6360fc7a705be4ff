package mobi.quarador.music.standard;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.List;
import android.util.LongSparseArray;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.standard.util.FeedUtil;

/**
 * Handles fan feed search results. The spinners are stopped first, even for responses of an
 * unexpected type.
 */
final class StarBoardSearchActivity$4 implements TaskCallback {

	@Override
	public void onSuccess(Object obj) {
		if (activity.swipeLayout != null) {
			activity.swipeLayout.setRefreshing(false);
		}
		if (activity.progressBar != null
				&& activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		if (obj instanceof FanFeedSuperstarBarResponse) {
			LongSparseArray map = FeedUtil
					.parseSuperstarBar((FanFeedSuperstarBarResponse) obj);
			List list = (List) map.get(feedId);
			// size() >= 0 is always true, so any non-null list, even an empty one, replaces the
			// results.
			if (list != null && list.size() >= 0) {
				activity.stars.clear();
				activity.stars.addAll(list);
				activity.recyclerView
						.setVisibility(View.VISIBLE);
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				// If the response is of an unexpected type, loading is never reset and later
				// searches are ignored.
				activity.loading = false;
			} else {
				activity.loading = false;
			}
		}
	}

	@Override
	public void onFailure() {
		if (activity.swipeLayout != null) {
			activity.swipeLayout.setRefreshing(false);
		}
		if (activity.progressBar != null
				&& activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		activity.loading = false;
	}

	StarBoardSearchActivity$4(StarBoardSearchActivity starboardsearchactivity,
			long feedId) {
		super();
		activity = starboardsearchactivity;
		this.feedId = feedId;
	}

	private final StarBoardSearchActivity activity;
	private final long feedId;
}
