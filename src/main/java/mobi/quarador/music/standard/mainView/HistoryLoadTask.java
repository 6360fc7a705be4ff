/*
 * Fetches an older page of the feed and appends it to the shared bean list and adapter.
 * onPreExecute marks a history load as running and shows the footer spinner. doInBackground reads
 * the page size and cursor id from two string parameters. onPostExecute either appends the results
 * or marks history as exhausted when the page is empty, then clears the running flag and hides the
 * footer.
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

final class HistoryLoadTask extends AsyncTask {
    final NotzzFeedFragment fragment;

    HistoryLoadTask(NotzzFeedFragment feedFragment) {
        super();
        fragment = feedFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params[0] is the page size and params[1] the id of the last loaded bean, e.g. {"14",
        // "5120"} from loadHistory; strings that are not numbers throw NumberFormatException here.
        String[] strArr = (String[]) params;
        return DynamoDbManager.instance.queryNotzzList(Integer.parseInt(strArr[0]), Long.parseLong(strArr[1]), ComparisonOperator.LT);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        SysApplication.getInstance().logInitTime("NotzzFragment", "loadingNotzzHistoryByDDB.onPostExecute()");
        // An empty or null page sets hasNoMoreHistory, which makes loadHistory and ScrollListener
        // stop asking for pages until a later feed load or non-empty page clears it.
        if (list == null || list.size() <= 0) {
            this.fragment.hasNoMoreHistory = true;
        } else {
            new StringBuilder("loadingNotzzHistoryByDDB: ").append(list);
            NotzzFragment.notzzBeans.addAll(list);
            if (NotzzFragment.notzzAdapter != null) {
                NotzzListAdapter notzzListAdapter = NotzzFragment.notzzAdapter;
                // itemCount is taken before the append so the insert notification starts at the
                // old end; e.g. 11 displayed items plus 15 new ones from interleaveAds gives an
                // insert of 15 at position 11. The raw size before the append goes to
                // interleaveAds with the whole list.
                int itemCount = notzzListAdapter.getItemCount();
                int size = notzzListAdapter.notzzList.size();
                notzzListAdapter.notzzList.addAll(list);
                new StringBuilder("addItems - beforeSize: ").append(size).append(", AddItem.size: ").append(list.size()).append(", finalSize:").append(notzzListAdapter.notzzList.size()).append(", NotzzFragment.notzzList.size:").append(NotzzFragment.notzzBeans.size());
                List<Object> interleaveAds = NotzzListAdapter.interleaveAds(notzzListAdapter.notzzList, size);
                notzzListAdapter.items.addAll(interleaveAds);
                notzzListAdapter.notifyItemRangeInserted(itemCount, interleaveAds.size());
            }
            this.fragment.fetchSuperStars(FeedUtil.collectPostIds(list));
            this.fragment.hasNoMoreHistory = false;
        }
        this.fragment.isLoadingHistory = false;
        if (this.fragment.footerProgressBar != null) {
            this.fragment.footerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.isLoadingHistory = true;
        if (this.fragment.footerProgressBar != null) {
            this.fragment.footerProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
