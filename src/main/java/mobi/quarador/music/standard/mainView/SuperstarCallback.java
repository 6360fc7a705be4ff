/*
 * Receives superstar lists keyed by post id in reply to fetchSuperStars. While the feed view
 * exists, it gives each list to the matching bean among the adapter's items, marks that bean as
 * having its top fans, and redraws that row. When there is no view or adapter, it passes the map
 * to FeedUtil together with the static bean list instead. onEmpty does nothing.
 */
package mobi.quarador.music.standard.mainView;

import android.util.LongSparseArray;

import java.util.List;

import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.video.VideoPlayerManager;

final class SuperstarCallback implements DataCallback {
    final NotzzFeedFragment fragment;

    SuperstarCallback(NotzzFeedFragment feedFragment) {
        fragment = feedFragment;
    }

    @Override
    public final void onLoaded(LongSparseArray<List<SuperStarBean>> sparseArray) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "FenretecAPI.superstar.onSuccess()");
        if (this.fragment.isViewCreated && NotzzFragment.notzzAdapter != null) {
            NotzzListAdapter notzzListAdapter = NotzzFragment.notzzAdapter;
            // When the view exists but the map is null, the result is dropped and nothing changes.
            if (sparseArray != null) {
                int size = notzzListAdapter.items.size();
                // Items mix beans and ads, so only NotzzBean entries are looked up by notzzId;
                // beans with no entry stay as they are, and only changed rows are redrawn.
                for (int i = 0; i < size; i++) {
                    Object obj = notzzListAdapter.items.get(i);
                    if (obj instanceof NotzzBean) {
                        NotzzBean notzzBean = (NotzzBean) obj;
                        List<SuperStarBean> list = sparseArray.get(notzzBean.notzzId);
                        if (list != null) {
                            notzzBean.superStarList = list;
                            notzzBean.isDownloadTopFans = true;
                            notzzListAdapter.notifyItemChanged(i);
                        }
                    }
                }
                new StringBuilder("playVideo - setItemList, notifyItemChanged(), playId: ").append(VideoPlayerManager.getInstance().feedId);
            }
            return;
        }
        FeedUtil.attachSuperstarsToRefs(NotzzFragment.notzzBeans, sparseArray);
    }

    @Override
    public final void onEmpty() {
    }
}
