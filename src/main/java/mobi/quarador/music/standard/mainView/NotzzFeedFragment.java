/*
 * Hosts the feed list: it builds the RecyclerView with its scroll listener and adapter, starts the
 * first page load, and connects pull-to-refresh. Loading runs through FeedLoadTask and
 * HistoryLoadTask, which coordinate through this fragment's three flags; a history page starts
 * only when no load is running and history is not exhausted. Both tasks then call fetchSuperStars,
 * whose callback attaches superstar lists to the beans. The list view, adapter and bean list are
 * static fields of NotzzFragment, so they outlive this view. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.event.AfterLoginEvent;
import mobi.quarador.music.standard.event.RefreshLoginEvent;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NotzzFeedFragment extends Fragment {

    /**
     * Created in onCreate; ScrollListener posts delayed impression reports through it, so it must
     * exist before the list can scroll.
     */
    Handler handler;
    SwipeRefreshLayout swipeLayout;
    private Context context;
    View footerProgressBar;
    /**
     * ScrollListener uses it to find item views by position when choosing which item to report.
     */
    LinearLayoutManager layoutManager;

    /**
     * Starts a 14-item history load below lastNotzzId only if no feed or history load is running
     * and the last page was not empty; otherwise the call does nothing. AsyncTask.execute runs
     * onPreExecute at once on the calling thread, so isLoadingHistory is already set when a second
     * scroll event calls this.
     */
    void loadHistory(long lastNotzzId) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "loadingNotzzHistoryByDDB - begin");
        new StringBuilder("loadingNotzzHistoryByDDB(").append(14).append(",").append(lastNotzzId).append(")");
        if (!isLoadingFeed && !isLoadingHistory && !hasNoMoreHistory) {
            new HistoryLoadTask(this).execute(new String[]{"14", String.valueOf(lastNotzzId)});
            SysApplication.getInstance().logInitTime("NotzzFragment", "loadingNotzzHistoryByDDB - end");
        }
    }

    /**
     * True between onViewCreated and onDestroyView; SuperstarCallback uses it to choose between
     * updating adapter rows and patching the static bean list.
     */
    boolean isViewCreated;

    /**
     * Uses the configured superstar count, or 50 when the config leaves it null, and sends it with
     * the post ids; the results arrive in SuperstarCallback.onLoaded.
     */
    void fetchSuperStars(List feedList) {
        Integer num = ConfigManager.config.feedConfig.superstarLength;
        ServerApi.fetchSuperStars(feedList, num != null ? num.intValue() : 50, new SuperstarCallback(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "onCreate - begin");
        super.onCreate(bundle);
        context = getActivity();
        // A Handler built with no Looper argument binds to the calling thread, which is the main
        // thread here, so delayed reports run on the UI thread.
        handler = new Handler();
        SysApplication.getInstance().logInitTime("NotzzListFragment", "onCreate()");
        SysApplication.getInstance().logInitTime("NotzzFragment", "onCreate - end");
        // EventBus throws if an object registers twice, so registration happens only when it has
        // not happened yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "onCreateView - start");
        View view = layoutInflater.inflate(R.layout.notzz_list_fragment, viewGroup, false);
        footerProgressBar = view.findViewById(R.id.footer_progressBar);
        NotzzFragment.notzzRecyclerView = (VideoRecyclerView) view.findViewById(R.id.list_view);
        NotzzFragment.notzzRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        NotzzFragment.notzzRecyclerView.addOnScrollListener(scrollListener);
        // The adapter is rebuilt around the static bean list each time the view is created, and
        // loadFeed(false) below skips the network when that list already holds beans.
        NotzzFragment.notzzRecyclerView.setAdapter(NotzzFragment.notzzAdapter = new NotzzListAdapter(context, handler, NotzzFragment.notzzBeans));
        // This runs before swipeLayout is assigned, so FeedLoadTask.onPreExecute, which runs at
        // once, sees no refresh spinner and shows the central progress bar.
        loadFeed(false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.notzz_list_swipelayout);
        swipeLayout.setColorSchemeResources(R.color.main_color);
        swipeLayout.setOnRefreshListener(new RefreshListener(this));
        SysApplication.getInstance().logInitTime("NotzzFragment", "onCreateView - end");
        return view;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public final void onResume() {
        SysApplication.getInstance().logInitTime("NotzzFragment", "onResume - begin");
        super.onResume();
        // Set when the cleanup loop removes any comment, which forces a redraw below.
        boolean commentsRemoved = false;
        if (!NotzzFragment.isDetailOpen && NotzzFragment.notzzBean != null) {
            NotzzFragment.notzzBean.sortCommentList();
            Iterator<CommentBean> iterator = NotzzFragment.notzzBean.getCommentList().iterator();
            int validCount = 0;
            // drop invalid comments until three valid ones have been seen
            while (iterator.hasNext() && validCount < 3) {
                // Comments with an id of zero or below are removed, and the loop stops after the
                // third positive id. For sorted ids 5, 0, 7, -1, 8, 0, the 0 and -1 are removed
                // and the last 0 stays.
                if (iterator.next().commentId <= 0L) {
                    iterator.remove();
                    commentsRemoved = true;
                    continue;
                }
                validCount++;
            }
        }
        // Only one branch runs. Returning from the detail view, or removing comments, triggers a
        // redraw only. Otherwise an open reply forces a reload. Otherwise, on a first or late run
        // with browse slot 1 at 0, the ads are reset; in every other case slot 1 is set back from
        // 1 to 0.
        if ((NotzzFragment.isDetailOpen || commentsRemoved) && NotzzFragment.notzzAdapter != null) {
            NotzzFragment.isDetailOpen = false;
            NotzzFragment.notzzAdapter.notifyDataSetChanged();
        } else if (NotzzFragment.isReplyOpen) {
            loadFeed(true);
        } else if (!((FrequencyUtil.firstRun || FrequencyUtil.isLate) && FrequencyUtil.getInstance().browseTimes.get(1) == 0)) {
            if (FrequencyUtil.getInstance().browseTimes.get(1) == 1) {
                FrequencyUtil.getInstance().browseTimes.put(1, 0);
            }
        } else if (NotzzFragment.notzzAdapter != null) {
            NotzzFragment.notzzAdapter.resetAds(false);
        }
        if (VideoPlayerManager.getInstance() != null) {
            VideoPlayerManager.getInstance().feedId = -1L;
        }
        if (NotzzFragment.notzzRecyclerView != null) {
            // A one-pixel scroll makes the list's scroll listeners run again after resume, so the
            // visible range is checked again without user input.
            NotzzFragment.notzzRecyclerView.scrollBy(0, 1);
        }
        SysApplication.getInstance().logInitTime("NotzzFragment", "onResume - end");
    }

    @Override
    public final void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().resetFeed();
        VideoPlayerManager.getInstance().unsubscribeChannel();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Feed playback is reset when the page becomes hidden, but only once its view exists.
        if (!getUserVisibleHint() && isViewCreated) {
            VideoPlayerManager.getInstance().resetFeed();
        }
    }

    /**
     * isLoadingFeed is set in loadFeed and cleared by FeedLoadTask. isLoadingHistory is set and
     * cleared by HistoryLoadTask. hasNoMoreHistory is set by an empty history page and cleared by
     * every feed load result and every non-empty history page.
     */
    boolean isLoadingFeed;
    boolean isLoadingHistory;
    boolean hasNoMoreHistory;

    @Override
    public final void onDestroy() {
        isLoadingFeed = false;
        isLoadingHistory = false;
        super.onDestroy();
        ImageLoader loader = ImageLoader.getInstance();
        loader.clearMemoryCache();
        // The adapter is static and outlives this fragment, so its popup and the purchase dialog
        // are dismissed here and do not outlive the screen that showed them.
        if (NotzzFragment.notzzAdapter != null) {
            PopupWindow popupWindow = NotzzFragment.notzzAdapter.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            IapManager iapManager = IapManager.instance;
            if (iapManager != null && iapManager.progressDialog != null) {
                iapManager.progressDialog.dismiss();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshLoginEvent(RefreshLoginEvent event) {
        NotzzFragment.notzzAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAfterLoginEvent(AfterLoginEvent event) {
        loadFeed(true);
    }

    /**
     * With no network it only shows a toast and changes no flags. Otherwise a load starts when
     * forced or when the bean list is empty, and only if no feed load is already running. It uses
     * the thread pool executor, so it can run alongside a history task instead of waiting behind
     * it. isReplyOpen is cleared whenever a reload is wanted, even if one is already running.
     */
    final void loadFeed(boolean forceReload) {
        SysApplication.getInstance().logInitTime("NotzzFragment", "initData - begin");
        if (!SysApplication.getInstance().hasNetwork()) {
            ToastHelper.makeToastFromResource(getActivity(), R.string.err_no_internet, 1).show();
        } else {
            if (forceReload || NotzzFragment.notzzBeans == null ||
                    NotzzFragment.notzzBeans.size() == 0) {
                NotzzFragment.isReplyOpen = false;
                SysApplication.getInstance().logInitTime("NotzzFragment", "initFeedDataByDDB - begin");
                if (!isLoadingFeed) {
                    isLoadingFeed = true;
                    new FeedLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                    SysApplication.getInstance().logInitTime("NotzzFragment", "initFeedDataByDDB - end");
                }
            }
            SysApplication.getInstance().logInitTime("NotzzFragment", "initData - end");
        }
    }

    /**
     * Created when the fragment is constructed, so it exists when onCreateView adds it to the
     * list.
     */
    RecyclerView.OnScrollListener scrollListener = new ScrollListener(this);
}
