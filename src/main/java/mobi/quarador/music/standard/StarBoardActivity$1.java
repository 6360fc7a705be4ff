package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh. If a load is already running, the spinner is stopped and nothing is requested.
 * Only fan feeds reload.
 */
final class StarBoardActivity$1 implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh() {
        if (activity.loading) {
            activity.swipeLayout.setRefreshing(false);
        } else {
            if (activity.feedType == 2) {
                activity.loadStars(activity.fanFeedId);
            }
        }
    }

    StarBoardActivity$1(StarBoardActivity starboardactivity) {
        super();
        activity = starboardactivity;
    }

    private final StarBoardActivity activity;
}
