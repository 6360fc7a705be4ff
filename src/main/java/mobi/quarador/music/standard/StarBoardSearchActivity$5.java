package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.SuperStarBean;

/**
 * Searches plain feeds off the main thread. params[0] is the feed id as text and params[1] is the
 * name.
 */
final class StarBoardSearchActivity$5 extends AsyncTask<String, Void, List<SuperStarBean>> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.recyclerView
				.setVisibility(View.GONE);
		if (activity.progressBar != null
				&& (activity.swipeLayout == null || !activity.swipeLayout.isRefreshing())) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected List<SuperStarBean> doInBackground(String params[]) {
		// A non-numeric id would throw NumberFormatException here. The caller always passes
		// String.valueOf of a long.
		long feedId = Long.parseLong(params[0]);
		return DynamoDbManager.instance.querySuperStarList2(
				feedId, activity.pageSize, params[1], true);
	}

	@Override
	protected void onPostExecute(List list) {
		super.onPostExecute(list);
		if (activity.swipeLayout != null) {
			activity.swipeLayout.setRefreshing(false);
		}
		if (activity.progressBar != null
				&& activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// A null result keeps the old rows, but the list stays hidden because onPreExecute hid it.
		if (list != null && list.size() >= 0) {
			activity.stars.clear();
			activity.stars.addAll(list);
			activity.recyclerView.setVisibility(View.VISIBLE);
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.loading = false;
		} else {
			activity.loading = false;
		}
	}

	StarBoardSearchActivity$5(StarBoardSearchActivity starboardsearchactivity) {
		super();
		activity = starboardsearchactivity;
	}

	private final StarBoardSearchActivity activity;
}
