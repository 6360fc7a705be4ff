package mobi.quarador.music.standard;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * Pull to refresh. Typed text becomes the new search, otherwise the last search is repeated. With
 * neither, the spinner is simply stopped.
 */
final class StarBoardSearchActivity$2 implements SwipeRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh() {
		if (activity.loading) {
			activity.swipeLayout.setRefreshing(false);
		} else {
			String name = activity.searchInput.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				activity.searchName = name;
				InputMethodManager inputmethodmanager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmethodmanager.hideSoftInputFromWindow(
						activity.searchInput.getWindowToken(), 0);
				activity.searchStars(activity.feedId,
						activity.searchName);
				// The input is cleared only after the search has started. searchName keeps the
				// term for later refreshes.
				activity.searchInput.setText("");
			} else if (!TextUtils.isEmpty(activity.searchName)) {
				InputMethodManager inputmethodmanager1 = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmethodmanager1.hideSoftInputFromWindow(
						activity.searchInput.getWindowToken(), 0);
				activity.searchStars(activity.feedId,
						activity.searchName);
			} else {
				activity.swipeLayout.setRefreshing(false);
			}
		}
	}

	StarBoardSearchActivity$2(StarBoardSearchActivity starboardsearchactivity) {
		super();
		activity = starboardsearchactivity;
	}

	private final StarBoardSearchActivity activity;
}
