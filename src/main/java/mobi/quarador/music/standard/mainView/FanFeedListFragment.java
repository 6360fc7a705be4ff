/*
 * Shows a paged, pull-to-refresh list of fan feed posts and lets the user spend hearts to boost a
 * post with superstars. reloadData clears the list and calls loadData, which asks for a page in
 * the background; on the UI thread the result is appended to dataList, the same list the adapter
 * draws, and loadSuperStars then fetches each new post's superstar bar and patches the matching
 * rows. The scroll listener asks for the next page after the last item's startPosition. EventBus
 * events, received between onViewCreated and onDestroyView, redraw the list, flag a pending
 * refresh or open the boost popup for a post id. The popup's buttons go through confirmBoost or
 * showNoStarsDialog to boostSuperStar, which updates the cached feed and redraws its row.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedBoostResult;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.ListCallback;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.PostListHandler;
import mobi.quarador.music.api.PostListTask;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.BooleanHolder;
import mobi.quarador.music.standard.event.FlagHolder;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.event.LongHolder;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.util.BoostCallback;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.appbar.AppBarHelper;
import mobi.quarador.music.standard.util.appbar.AppBarStateListener;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FanFeedListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set true when a view is created; the first end-of-list callback after that only clears it
     * and drops the footer instead of paging.
     */
    boolean isInitView;
    /**
     * Guards loadData so only one page request is in flight; cleared by the request's callback and
     * by reloadData.
     */
    boolean isDataLoading = false;
    /**
     * Stops the scroll listener from starting another next-page load until the current one has
     * reported back.
     */
    boolean isFooterLoading = false;
    Handler handler = new Handler();
    FanFeedAdapter adapter;
    /**
     * The same instance is handed to the adapter, so items added here appear once the adapter is
     * notified.
     */
    List<FanFeedBean> dataList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Consecutive failed superstar fetches; reset on any success, and retries stop once it reaches
     * 3.
     */
    int retryCount;

    private boolean isPaused;
    private boolean isViewCreated;
    AppBarLayout.OnOffsetChangedListener appBarListener;
    /**
     * Set by a ListSyncer event; while set, onResume redraws the whole list.
     */
    private boolean hasPendingRefresh;
    /**
     * Mirrors the app bar state (true when expanded, false when collapsed) and is posted as a
     * BooleanHolder when a touch on the list ends.
     */
    boolean isKeyboardHidden = true;

    @BindView(R.id.list_view)
    public
    VideoRecyclerView recyclerView;
    @BindView(R.id.notzz_list_swipelayout)
    SwipeRefreshLayout swipeRefreshLayout;

    PopupWindow popupWindow;

    Activity activity;
    /**
     * Lets only one boost request run at a time; both boost callbacks clear it.
     */
    boolean isBoostRunning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as the context for the adapter, toasts, dialogs and popups.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.notzz_list_fragment, container, false);
        isPaused = false;

        // Must run before the bound views are used below; until then recyclerView and
        // swipeRefreshLayout are null.
        ButterKnife.bind(this, layoutView);

        isInitView = true;

        // Set up swipe refresh layout to refresh when pull down,
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Set up recyclerView and adapter
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FanFeedAdapter(activity, new Handler(), dataList, this);
        recyclerView.setAdapter(adapter);

        //Add event
        recyclerView.addOnScrollListener(scrollListener);

        // Request for data
        if (dataList == null || dataList.size() == 0) {
            isDataLoading = false;
            reloadData();
        } else {
            adapter.notifyDataSetChanged();
        }

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check avoids registering the same subscriber twice when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isViewCreated = true;

        // The returned listener is kept so onDestroyView can remove it from the app bar again.
        appBarListener = AppBarHelper.addStateListener(new AppBarStateListener() {
            @Override
            public void onExpanded() {
                isKeyboardHidden = true;
            }

            @Override
            public void onCollapsed() {
                isKeyboardHidden = false;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        EventBus.getDefault().post(new BooleanHolder(isKeyboardHidden));
                        break;
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls normally.
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPaused) {
            isPaused = false;
        }

        // Applies a ListSyncer change that arrived while the screen was away.
        if (hasPendingRefresh && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Runs after onPause has reset the video player feed, so the list re-checks its visible
        // items on return.
        nudgeRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();

        isPaused = true;

        // Leaving the screen resets the shared video player's feed state and channel subscription.
        VideoPlayerManager.getInstance().resetFeed();
        VideoPlayerManager.getInstance().unsubscribeChannel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        isViewCreated = false;
        // Pairs with the listener added in onViewCreated so the app bar stops calling into a dead
        // view.
        AppBarHelper.layout.removeOnOffsetChangedListener(appBarListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder events) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListSyncer events) {
        hasPendingRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LongHolder holder) {
        if (holder != null) {
            final FanFeedBean feed = SysApplication.getInstance().getCurrentFeed(holder.value);
            if (feed != null) {
                // A post the user has not yet starred gets one star at once, with no confirmation;
                // then the one-time first-boost prompt (whose click opens the boost popup) or the
                // boost popup itself is shown.
                if (feed.selfSuperstarCount == 0) {
                    // first
                    boostSuperStar(holder.value, 1);

                    SysApplication app = SysApplication.getInstance();
                    if (app.isFirstBoost()) {
                        // Show first boost prompt
                        app.markFirstBoostShown();
                        FeedUtil.showFirstBoostPopup(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopup(holder.value);
                            }
                        });
                    } else {
                        // Show boost popup
                        showPopup(holder.value);
                    }
                } else {
                    // Show boost popup
                    showPopup(holder.value);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only a hidden fragment with a created view resets the video feed; becoming visible does
        // nothing here.
        if (!getUserVisibleHint()) {
            if (isViewCreated) {
                VideoPlayerManager.getInstance().resetFeed();
            }
        }
    }

    // Scrolls by one pixel so the list re-evaluates its visible items
    public final void nudgeRecyclerView() {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, 1);
        }
    }

    /**
     * Pages the list: each time the end is reached it may request the next page.
     */
    RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onReachEnd() {
            super.onReachEnd();

            boolean refreshing = swipeRefreshLayout.isRefreshing();
            new StringBuilder("onBottom - isFooterLoading: ")
                .append(isFooterLoading)
                .append(", isInitView: ").append(isInitView)
                .append(", isRefreshing: ").append(refreshing);

            // The first end callback after view creation, and any during a pull refresh, only
            // removes the footer, since a load is already under way.
            if (refreshing || isInitView) {
                // Reset init view flag
                isInitView = false;

                // Remove footer progress bar after refresh
                adapter.removeFooter2();

                return;
            }

            if (!isFooterLoading) {
                isFooterLoading = true;

                // The next page starts after the last item's startPosition, e.g. a last item at 9
                // gives loadData(10). With no items there is nothing to page from, so the spinner
                // and footer are cleared after one second.
                int cnt = dataList == null ? 0 : dataList.size();
                if (cnt > 0) {
                    loadData(dataList.get(cnt - 1).startPosition + 1);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.removeFooter2();
                            isFooterLoading = false;
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * startPosition of the last request that came back empty; set back to 0 after any non-empty
     * page.
     */
    int nullStartPosition;
    /**
     * Bumped by reloadData; each request captures it and drops its result if a reload happened
     * meanwhile, so an old page is never appended to the cleared list.
     */
    int loadGeneration;

    public void reloadData() {
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadGeneration++;
        isDataLoading = false;

        if (VideoPlayerManager.getInstance() != null) {
            // -1 clears the video player's current feed id along with the list.
            VideoPlayerManager.getInstance().feedId = -1;
        }

        loadData(1);
    }

    private void loadData(int position) {
        final int startPosition;
        // Asking again at a position that just came back empty skips ahead by the page size of 9,
        // e.g. an empty page at 10 makes the next loadData(10) request 19.
        if (position == nullStartPosition) {
            startPosition = position + 9;
        } else {
            startPosition = position;
        }
        new StringBuilder("getData() - startPosition: ").append(startPosition)
            .append(", isDataLoading: ").append(isDataLoading)
            .append(", position: ").append(position)
            .append(", nullStartPosition: ").append(nullStartPosition)
        ;

        // A call made while loading is dropped, not queued.
        if (isDataLoading) {
            return;
        }
        isDataLoading = true;
        final int generation = loadGeneration;

        try {
            ListCallback callback = new ListCallback() {
                @Override
                public void onSuccess(List<FanFeedBean> list) {
                    // Stale result from before a reload; the flags were already reset by
                    // reloadData.
                    if (generation != loadGeneration) return;
                    // An empty page records its position so the next request skips past it, and
                    // the loading state is still reset.
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);

                        adapter.notifyDataSetChanged();

                        // Load Superstar bar for each items
                        loadSuperStars(list);

                        nullStartPosition = 0;
                    } else {
                        nullStartPosition = startPosition;
                    }
                    resetLoadingState();
                }

                @Override
                public void onFailure() {
                    if (generation != loadGeneration) return;
                    SysApplication.getInstance();
                    // The error toast appears only outside the release environment.
                    if (SysApplication.isNotReleaseEnv()) {
                        Toast.makeText(activity, "LoadData onError()", Toast.LENGTH_SHORT).show();
                    }
                    resetLoadingState();
                }

                // Shared by both outcomes so the spinner, footer and both loading flags always
                // come back together.
                private void resetLoadingState() {
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.removeFooter2();
                    isDataLoading = false;
                    isFooterLoading = false;
                }
            };

            FanfeedService taskHelper = MembershipManager.getInstance().getFanfeedService();
            TaskCompletionSource source = new TaskCompletionSource<>();
            new StringBuilder("taskPostGet - start: ").append(startPosition).append(", limit: 9");
            // The request runs in the background and fills source. PostListHandler then runs on
            // the Task.UI_THREAD_EXECUTOR executor with the result and calls the callback.
            Task.callInBackground(new PostListTask(taskHelper, startPosition, source));
            source.getTask().continueWithTask(new PostListHandler(taskHelper, callback, startPosition), Task.UI_THREAD_EXECUTOR);
        } catch (Exception exception) {
            Log.e("FanFeedListFragment", "getData - Exception: " + exception);
        }
    }

    @Override
    public void onRefresh() {
        // Reload starts two seconds after the pull; the refresh spinner stays on until
        // resetLoadingState stops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 2000);
    }

    /**
     * Builds or refreshes the boost popup for one post from its cached feed; a post not in the
     * feed shows nothing.
     */
    private void showPopup(final long postId) {
        FanFeedBean feed = SysApplication.getInstance().getCurrentFeed(postId);
        if (feed == null) return;

        // Initialize popup window if needed
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = FeedUtil.showBoostPopup(activity);
        }

        // Add Boost First button
        final int topStars;
        // Stars needed to take first place: 0 if the user already leads the list (no listener is
        // bound then), else leader's count minus own count plus one, e.g. leader 12 and self 5
        // gives 8, taking self to 13; an empty list needs 1.
        List<SuperStarBean> starList = feed.superStarList;
        int size = starList.size();
        if (size > 0) {
            SuperStarBean superStarBean = starList.get(0);
            if (superStarBean.userId == SysApplication.userId) {
                topStars = 0;
            } else {
                topStars = superStarBean.starCount - feed.selfSuperstarCount + 1;
            }
        } else {
            topStars = 1;
        }

        // Get hearts
        double hearts = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance())
                .getString("Hearts", "0"));
        final int heartStars = (int) hearts / 10;

        // A zero count passes a null listener for its button; the last listener always offers one
        // star with no confirmation message.
        FeedUtil.bindBoostPopupButtons(popupWindow, topStars, topStars > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = String.format(getString(R.string.boost_self_to_first), topStars);

                boolean hasEnoughHearts = FeedUtil.hasEnoughHearts(topStars);
                if (hasEnoughHearts) {
                    confirmBoost(postId, topStars, message);
                } else {
                    showNoStarsDialog(postId, topStars, message);
                }
            }
        } : null, heartStars, heartStars > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.boost_self_all_stars);

                boolean hasEnoughHearts = FeedUtil.hasEnoughHearts(heartStars);
                if (hasEnoughHearts) {
                    confirmBoost(postId, heartStars, message);
                } else {
                    showNoStarsDialog(postId, heartStars, message);
                }
            }
        } : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasEnoughHearts = FeedUtil.hasEnoughHearts(1);
                if (hasEnoughHearts) {
                    confirmBoost(postId, 1, null);
                } else {
                    showNoStarsDialog(postId, 1, null);
                }
            }
        });

        View mainView = popupWindow.getContentView();
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    }

    void confirmBoost(final long postId, final int starCount, final String message) {
        // A null or empty message (the one-star button) boosts straight away; otherwise the user
        // confirms first.
        if (TextUtils.isEmpty(message)) {
            boostSuperStar(postId, starCount);
        } else {
            ConfirmDialogs.showAlert(activity, message, getString(R.string.BoostDBConfirm), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    boostSuperStar(postId, starCount);
                }
            });
        }
    }

    /**
     * On confirm, buys starCount times ten hearts; when the purchase completes the hearts are
     * checked again, leading to the boost confirmation or this dialog once more.
     */
    void showNoStarsDialog(final long postId, final int starCount, final String message) {
        ConfirmDialogs.showAlert(activity, getString(R.string.boost_no_stars), getString(R.string.boost_no_stars_button), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                BoostCallback callback = new BoostCallback() {
                    @Override
                    public void onComplete() {
                        boolean hasEnoughHearts = FeedUtil.hasEnoughHearts(starCount);
                        if (hasEnoughHearts) {
                            confirmBoost(postId, starCount, message);
                        } else {
                            showNoStarsDialog(postId, starCount, message);
                        }
                    }
                };
                IapManager iapManager = IapManager.instance;
                // An instance with billing ready is used directly; otherwise getInstance gets the
                // same purchase request.
                if (iapManager != null && iapManager.billingReady) {
                    iapManager.boost(BoostSource.BOOST_FROM_COMMENT, starCount * 10, callback);
                } else {
                    IapManager.getInstance(BoostSource.BOOST_FROM_COMMENT, starCount * 10, callback);
                }
            }
        });
    }

    void boostSuperStar(final long postId, final int starCount) {
        new StringBuilder("addSuperStar() ==> isBoostRunning: ")
            .append(isBoostRunning);

        // A tap while a boost is running is dropped.
        if (isBoostRunning) {
            return;
        } else {
            isBoostRunning = true;
            Toast.makeText(activity, "Call API to boost...", Toast.LENGTH_SHORT).show();
        }

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof FanFeedBoostResult) {
                    SysApplication app = SysApplication.getInstance();
                    FanFeedBoostResult result = (FanFeedBoostResult) response;
                    // The remaining stars returned by the server become the stored heart balance.
                    long remainingStar = result.getRemainingStar().longValue();
                    app.saveHearts((double) remainingStar);

                    FanFeedBean feed = app.getCurrentFeed(postId);
                    if (feed != null) {
                        // The returned count is added to both the post total and the user's own
                        // count, e.g. own 5 plus 3 gives 8.
                        int selfStars = feed.selfSuperstarCount;
                        int myStars = result.getSuperStarCount();
                        selfStars += myStars;

                        feed.setSuperstarCount(feed.superstarCount + myStars);
                        feed.selfSuperstarCount = selfStars;

                        List<SuperStarBean> starList = feed.superStarList;
                        boolean foundSelf = false;
                        // Updates the user's entry if present, else adds a new one; either way the
                        // list is re-sorted and the row redrawn.
                        for (SuperStarBean superstar : starList) {
                            if (superstar.userId == SysApplication.userId) {
                                superstar.starCount = selfStars;
                                FeedUtil.sortSuperstars(starList, false);
                                foundSelf = true;
                                break;
                            }
                        }
                        if (!foundSelf) {
                            SuperStarBean superstar = new SuperStarBean();
                            superstar.notzzId = feed.postId;
                            superstar.userId = SysApplication.userId;
                            superstar.userName = SysApplication.getInstance().getMyNickName();
                            superstar.userIcon = SysApplication.getInstance().getMyIcon();
                            superstar.starCount = selfStars;

                            starList.add(superstar);
                            FeedUtil.sortSuperstars(starList, false);
                        }

                        if (adapter != null) {
                            int index = adapter.items.indexOf(feed);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        }
                    }

                    // An open popup is rebuilt so its star counts reflect the boost.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        showPopup(postId);
                    }
                }

                // Cleared even when the response is not a boost result.
                isBoostRunning = false;
            }

            @Override
            public void onFailure() {
                isBoostRunning = false;
            }
        };

        MembershipManager manager = MembershipManager.getInstance();
        manager.taskSuperstarBoost(postId, SysApplication.userId, starCount, callback);
    }

    /**
     * Fetches the superstar bar for the given posts, at most superstarLength entries each (50 when
     * unset), and retries on failure.
     */
    private void loadSuperStars(final List feeds) {
        List<Long> idList = FeedUtil.collectFeedItemIds(feeds);
        Integer pageLimit = ConfigManager.config.feedConfig.superstarLength;
        int limit = pageLimit == null ? 50 : pageLimit.intValue();

        try {
            MembershipManager manager = MembershipManager.getInstance();

            TaskCallback callback = new TaskCallback() {
                @Override
                public void onSuccess(Object response) {
                    retryCount = 0;
                    if (response instanceof FanFeedSuperstarBarResponse) {
                        LongSparseArray<List<SuperStarBean>> entries = FeedUtil.parseSuperstarBar((FanFeedSuperstarBarResponse) response);
                        // Matches bars to every adapter item by postId, not only the new page;
                        // without an adapter they are attached to the given posts directly.
                        if (adapter != null) {
                            List<FanFeedBean> dataList = adapter.items;
                            for (int i = 0, size = dataList.size(); i < size; i++) {
                                FanFeedBean feed = dataList.get(i);
                                List<SuperStarBean> stars = entries.get(feed.postId);
                                if (stars != null) {
                                    feed.superStarList = stars;
                                    feed.isDownloadTopFans = true;

                                    adapter.notifyItemChanged(i);

                                    TextUtils.isEmpty(feed.video);
                                }
                            }
                        } else {
                            FeedUtil.attachSuperstarsToItems(feeds, entries);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // The counter is shared by all fetches, so at most three retries happen before
                    // a success resets it.
                    if (retryCount < 3) {
                        retryCount++;

                        loadSuperStars(feeds);
                    }
                }
            };

            manager.taskSuperstarGet(idList, limit, callback);
        } catch (Exception exception) {
            Log.e("FanFeedListFragment", "getData - Exception: " + exception);
        }
    }

}
