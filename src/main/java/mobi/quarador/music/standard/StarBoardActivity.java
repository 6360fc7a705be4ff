/*
 * Shows a ranked list of users for one fan feed and lets the user open a search screen over the
 * same list. On start it shows the feed's list already held by the application if there is one.
 * Otherwise loadStars asks the membership service for up to pageSize entries, and
 * SuperstarFetchCallback parses the reply, fills the shared stars list that the adapter renders,
 * and posts a ListSyncer event. The loading flag blocks overlapping requests until the callback
 * clears it. Results from the search screen come back through onActivityResult, which reloads the
 * list when asked to.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.EmptyMarkerF;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.mainView.adapter.StarBoardAdapter;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A back press first scrolls to any highlighted row and clears the highlight 200 ms later; only a
 * press with no highlight leaves the screen.
 */
public class StarBoardActivity extends BaseDrawerActivity {

    EditText searchInput;
    /**
     * Feed whose list is shown, read from the "fanFeedId" extra and reused for every reload and
     * passed to the search screen; stays 0 when the screen was opened with "feedId" instead.
     */
    long fanFeedId;
    /**
     * 2 marks a fan feed, which is loaded here; 1 marks a plain feed, for which nothing is loaded
     * and refresh does nothing, though search still uses it to pick the extra name.
     */
    int feedType = 2; //default
    /**
     * Handed to the adapter by reference, so it is changed in place with clear/addAll and then
     * notifyDataSetChanged rather than replaced.
     */
    List<SuperStarBean> stars = new ArrayList<>();

    RecyclerView recyclerView;
    StarBoardAdapter adapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Set by loadStars and cleared by the fetch callback; while true, further loads and
     * pull-to-refresh are ignored.
     */
    boolean loading;
    private ProgressBar progressBar;
    /**
     * Entries requested per load: 50 unless the remote config supplies superstarLength.
     */
    private int pageSize = 50;

    /**
     * Not referenced here. The search activity is started with the literal 100, and the result is
     * matched against ScreenType.SUPERSTAR_SEARCH.code.
     */
    private final int searchRequestCode = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder b = new StringBuilder().append("onActivityResult....,requestCode ==")
                .append(requestCode).append(" ,resultCode ==").append(resultCode);
        // Subscription and in-app billing flows see the result first; if either consumes it,
        // nothing else runs.
        if (SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Only a successful result that carries an Intent can trigger a reload.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The search screen adds "needReload" on exit when it needs one; any other screen can ask
        // for a reload with isBoostChange set to true.
        if (requestCode == ScreenType.SUPERSTAR_SEARCH.code
                && data.hasExtra("needReload")) {
            loadStars(fanFeedId);
        } else if (data.getBooleanExtra("isBoostChange", false)) {
            loadStars(fanFeedId);
        }
    }

    private Handler handler;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainLayout);
        TextView pagename = (TextView) findViewById(R.id.backpress_pagename);
        pagename.setText(getResources().getText(R.string.starboard));

        searchInput = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Needs ConfigManager.config and its feedConfig to be set already; only superstarLength
        // itself may be null.
        Integer configuredPageSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredPageSize != null) {
            pageSize = configuredPageSize;
        }
        Drawable imageSearch = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        // setCompoundDrawables draws with the drawable's own bounds, so the icon needs explicit
        // 64x64 bounds to appear.
        imageSearch.setBounds(0, 0, 64, 64);
        searchInput.setCompoundDrawables(imageSearch, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);
        searchInput.setOnEditorActionListener(new OpenSearchActionListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the intent is read, so showStars and loadStars below can
        // notify it.
        adapter = new StarBoardAdapter(StarBoardActivity.this, stars);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("fanFeedId")) {
                feedType = 2;
                fanFeedId = intent.getLongExtra("fanFeedId", 0);
                // A feed already in memory lets the list appear at once without a network call.
                FanFeedBean bean = SysApplication.getInstance().getCurrentFeed(fanFeedId);
                if (bean != null) {
                    showStars(bean.superStarList);
                } else {
                    loadStars(fanFeedId);
                }
            } else if (intent.hasExtra("feedId")) {
                // A plain feed only records its type; fanFeedId stays 0 and no list is loaded.
                feedType = 1;
            }
        }

        swipeLayout.setOnRefreshListener(new StarsRefreshListener(this));

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops both indicators, the pull-to-refresh spinner and the centered progress bar; called by
     * showStars and by both outcomes of the fetch callback.
     */
    void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts one fetch for a single feed. The old rows are cleared and the list hidden at once, so
     * the screen stays empty until the callback hands the result to showStars.
     */
    void loadStars(final long feedId) {
        if (loading) {
            return;
        }
        loading = true;
        // The progress bar appears only when the swipe spinner is not already running, so a
        // pull-to-refresh shows one indicator, not two.
        if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
            progressBar.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.GONE);
        stars.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        int size = pageSize;
        // The service takes a list of feed ids; a one-element list is sent, and the callback picks
        // this id's entry back out of the parsed map.
        MembershipManager.getInstance().taskSuperstarGet(Collections.singletonList(feedId), size, new SuperstarFetchCallback(this, feedId));
    }

    /**
     * With a null or empty list only the indicators are hidden and the old rows and visibility
     * stay as they were, so after loadStars the list stays hidden. Otherwise the rows are replaced
     * and the first entry whose userId matches the signed-in user becomes the highlighted row and
     * is scrolled to.
     */
    void showStars(List<SuperStarBean> l) {
        hideLoading();

        if (l != null && l.size() > 0) {
            stars.clear();
            stars.addAll(l);
            for (SuperStarBean star : l) {
                if (star.userId == SysApplication.userId) {
                    if (adapter != null) {
                        // Since stars now holds l in the same order, indexOf gives the row of the
                        // match; for example, if the user is the third entry, row 2 is
                        // highlighted.
                        adapter.selectedPosition = stars.indexOf(star);
                        scrollToPosition(adapter.selectedPosition);
                    }
                    break;
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The scroll is posted to the view's queue rather than run now, so it happens after the
     * current UI work, such as the relayout that follows a data change.
     */
    public final void scrollToPosition(int position) {
        if (adapter != null) {
            recyclerView.post(new ScrollToPositionTask(this, position));
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        // Records a browse count in the shared frequency tracker on each back press, including
        // ones that only clear a highlight.
        FrequencyUtil.getInstance().browseTimes.put(1,1);

        if (adapter != null && adapter.selectedPosition != RecyclerView.NO_POSITION) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            // The delay lets the posted scroll run before the highlight is removed; the next back
            // press then falls through to leaving the screen.
            handler.postDelayed(new ClearSelectionTask(this), 200);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarkerF event) { //just update hearts
        View v = findViewById(R.id.hearts_counter);
        if (v instanceof TextView)
            ((TextView) v).setText(ServerClient.formatHearts(prefs));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListSyncer listSyncer) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With a fetch already running, the spinner is stopped at once and no second request is made;
     * otherwise a fan feed is reloaded.
     */
    static final class StarsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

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

        StarsRefreshListener(StarBoardActivity starboardactivity) {
            super();
            activity = starboardactivity;
        }

        private final StarBoardActivity activity;
    }

    /**
     * Opens the search screen with the typed text and the ranking context: row count, the top
     * entry's star count and user id, and the bottom entry's star count. For example, with 50 rows
     * totalRank is 50, the first values come from index 0 and the last from index 49.
     */
    static final class OpenSearchActionListener implements android.widget.TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
            // keyevent is null for IME actions, and the earlier checks short-circuit before it is used.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String name = activity.searchInput.getText().toString();
                // Blank input consumes the action but opens nothing.
                if (!TextUtils.isEmpty(name)) {
                    InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmethodmanager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
                    Intent intent = new Intent(activity, mobi.quarador.music.standard.StarBoardSearchActivity.class);
                    // The feed id goes under the extra name that matches feedType, so the search
                    // screen knows which backend to query.
                    intent.putExtra(activity.feedType == 2 ? "fanFeedId" : "feedId", activity.fanFeedId);
                    intent.putExtra("searchName", name);
                    int size = activity.stars.size();
                    intent.putExtra("totalRank", size);
                    // The rank extras are added only for a non-empty list; otherwise the search
                    // screen reads them as 0.
                    if (size > 0) {
                        SuperStarBean superstarbean = (SuperStarBean) activity.stars.get(0);
                        intent.putExtra("firstRankStar", superstarbean.starCount);
                        intent.putExtra("firstRankUserId", superstarbean.userId);
                        List list = activity.stars;
                        SuperStarBean superstarbean1 = (SuperStarBean) list.get(size - 1);
                        intent.putExtra("lastRankStar", superstarbean1.starCount);
                    }
                    activity.startActivityForResult(intent, 100);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    // The field is emptied after launching, so it is blank on return.
                    activity.searchInput.setText("");
                }
                // True is returned for these actions even when nothing opened, so the keyboard's
                // default action does not also run.
                return true;
            } else {
                return false;
            }
        }

        OpenSearchActionListener(StarBoardActivity starboardactivity) {
            super();
            activity = starboardactivity;
        }

        private final StarBoardActivity activity;
    }

    /**
     * Keeps the requested feed id so its list can be looked up in the parsed map, which is keyed
     * by feed id.
     */
    static final class SuperstarFetchCallback implements TaskCallback {

        @Override
        public void onSuccess(Object obj) {
            activity.hideLoading();
            if (obj instanceof FanFeedSuperstarBarResponse) {
                LongSparseArray map = FeedUtil.parseSuperstarBar((FanFeedSuperstarBarResponse) obj);
                // If the feed is missing from the reply the list is null; showStars then only
                // hides the indicators, and the event below carries null.
                List list = (List) map.get(feedId);
                activity.showStars(list);
                // Other subscribers get the fresh list for this feed.
                EventBus.getDefault().post(new ListSyncer(feedId, list));
                activity.loading = false;
            }
        }

        @Override
        public void onFailure() {
            activity.hideLoading();
            activity.loading = false;
        }

        SuperstarFetchCallback(StarBoardActivity starboardactivity, long feedId) {
            super();
            activity = starboardactivity;
            this.feedId = feedId;
        }

        private final StarBoardActivity activity;
        private final long feedId;
    }

    /**
     * A position outside the adapter's range scrolls to the last row instead; for example, with 10
     * items a position of 12 or -1 scrolls to row 9.
     */
    static final class ScrollToPositionTask implements Runnable {

        @Override
        public void run() {
            int lastIndex = -1 + activity.adapter.getItemCount();
            if (position < 0 || position > lastIndex) {
                activity.recyclerView.scrollToPosition(lastIndex);
            } else {
                activity.recyclerView.scrollToPosition(position);
            }
        }

        ScrollToPositionTask(StarBoardActivity starboardactivity, int index) {
            super();
            activity = starboardactivity;
            position = index;
        }

        private final StarBoardActivity activity;
        private final int position;
    }

    /**
     * Removes the row highlight after the back-press scroll, so the next back press leaves the
     * screen.
     */
    static final class ClearSelectionTask implements Runnable {

        @Override
        public void run() {
            activity.adapter.clearSelection();
        }

        ClearSelectionTask(StarBoardActivity starboardactivity) {
            super();
            activity = starboardactivity;
        }

        private final StarBoardActivity activity;
    }
}
