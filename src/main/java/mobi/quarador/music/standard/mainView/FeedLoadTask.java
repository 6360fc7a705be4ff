/*
 * Loads the first page of the feed on a background thread, then replaces the shared bean list and
 * adapter contents with it on the main thread. onPreExecute shows the central progress bar unless
 * a pull-to-refresh spinner is already showing. doInBackground queries nine items. onPostExecute
 * hides both spinners, installs the result with ads interleaved from position zero, and asks the
 * fragment for superstar data for those posts. The caller sets isLoadingFeed before execution, and
 * every path through onPostExecute clears it again.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.view.View;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.FeedUtil;

final class FeedLoadTask extends AsyncTask {
    final NotzzFeedFragment fragment;
    final int pageSize;

    FeedLoadTask(NotzzFeedFragment feedFragment) {
        super();
        this.fragment = feedFragment;
        // The first page is fixed at nine items, while history pages request fourteen.
        this.pageSize =9;
    }



    @Override
    protected final Object doInBackground(Object[] params) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "initFeedDataByDDB.doInBackground()");
        return DynamoDbManager.instance.queryNotzzList(pageSize,-1L,ComparisonOperator.LT);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        super.onPostExecute( list);
        SysApplication.getInstance().logInitTime("NotzzFragment", "initFeedDataByDDB.onPostExecute()");
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.setRefreshing(false);
        }
        if (NotzzFragment.progressBar != null && NotzzFragment.progressBar.getVisibility() == View.VISIBLE) {
            NotzzFragment.progressBar.setVisibility(View.GONE);
        }
        // A null result leaves the current list on screen and only releases the flags, so a failed
        // refresh keeps the old content and a later pull can retry.
        if (list == null) {
            fragment.isLoadingFeed = false;
            fragment.hasNoMoreHistory = false;
            return;
        }
        NotzzFragment.notzzBeans.clear();
        NotzzFragment.notzzBeans.addAll( list);
        if (NotzzFragment.notzzAdapter != null) {
            NotzzListAdapter notzzListAdapter = NotzzFragment.notzzAdapter;
            // notzzList keeps the raw beans and setItemList gets the copy with ads in it;
            // HistoryLoadTask later appends to notzzList and uses its old size when adding ads for
            // new beans.
            notzzListAdapter.notzzList = list;
            notzzListAdapter.setItemList(NotzzListAdapter.interleaveAds(list, 0));
        }
        fragment.fetchSuperStars(FeedUtil.collectPostIds(list));
        fragment.isLoadingFeed = false;
        fragment.hasNoMoreHistory = false;
    }



    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        SysApplication.getInstance().logInitTime("NotzzFragment", "initFeedDataByDDB.onPreExecute()");
        if (NotzzFragment.progressBar != null && (fragment.swipeLayout == null || !fragment.swipeLayout.isRefreshing())) {
            NotzzFragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
