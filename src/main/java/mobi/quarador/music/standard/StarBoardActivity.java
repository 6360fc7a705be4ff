package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.EmptyMarkerF;
import mobi.quarador.music.standard.event.ListSyncer;
import mobi.quarador.music.standard.mainView.adapter.StarBoardAdapter;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the superstar list for one fan feed. A load runs at most once at a time, guarded by
 * loading, and the list is cleared before each reload.
 */
public class StarBoardActivity extends BaseDrawerActivity {

    EditText searchInput;
    long fanFeedId;
    /**
     * 2 marks a fan feed, which is loaded through the membership API. 1 marks a plain feed, which
     * this screen never loads itself.
     */
    int feedType = 2; //default
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    List<SuperStarBean> stars = new ArrayList<>();

    RecyclerView recyclerView;
    StarBoardAdapter adapter;
    SwipeRefreshLayout swipeLayout;
    boolean loading;
    private ProgressBar progressBar;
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
        // The subscription and billing helpers get first claim on every result. Whatever they
        // consume never reaches the reload checks below.
        if (SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A reload happens when search reports needReload, or when any result carries
        // isBoostChange.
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

        // A null config value keeps the default of 50.
        Integer configuredPageSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredPageSize != null) {
            pageSize = configuredPageSize;
        }
        Drawable imageSearch = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        // The search icon is given fixed 64x64 pixel bounds, because setCompoundDrawables uses the
        // bounds as given.
        imageSearch.setBounds(0, 0, 64, 64);
        searchInput.setCompoundDrawables(imageSearch, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);
        searchInput.setOnEditorActionListener(new StarBoardActivity$2(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StarBoardAdapter(StarBoardActivity.this, stars);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        if (intent != null) {
            // A feed that is already cached is shown at once without a network call. Only a cache
            // miss triggers a load.
            if (intent.hasExtra("fanFeedId")) {
                feedType = 2;
                fanFeedId = intent.getLongExtra("fanFeedId", 0);
                FanFeedBean bean = SysApplication.getInstance().getCurrentFeed(fanFeedId);
                if (bean != null) {
                    showStars(bean.superStarList);
                } else {
                    loadStars(fanFeedId);
                }
            } else if (intent.hasExtra("feedId")) {
                feedType = 1;
            }
        }

        swipeLayout.setOnRefreshListener(new StarBoardActivity$1(this));

        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Safe to call repeatedly. It only ends the spinners and does not reset loading.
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
     * Requests the first pageSize stars for feedId. A second call while a request is pending is
     * ignored.
     */
    void loadStars(final long feedId) {
        if (loading) {
            return;
        }
        loading = true;
        // The centre progress bar is shown only when the swipe spinner is not already running, so
        // two spinners never appear together.
        if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
            progressBar.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.GONE);
        // The old rows are dropped before the request, so a failed load leaves an empty, hidden
        // list.
        stars.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        int size = pageSize;
        MembershipManager.getInstance().taskSuperstarGet(Collections.singletonList(feedId), size, new StarBoardActivity$3(this, feedId));
    }

    /**
     * A null or empty list changes nothing, and the previous rows and visibility stay. The current
     * user's row, if present, is selected and scrolled to.
     */
    void showStars(List<SuperStarBean> l) {
        hideLoading();

        if (l != null && l.size() > 0) {
            stars.clear();
            stars.addAll(l);
            for (SuperStarBean star : l) {
                if (star.userId == SysApplication.userId) {
                    if (adapter != null) {
                        // indexOf works here because stars now holds the same objects as l.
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
     * The scroll is posted so it runs after the RecyclerView has laid out the new data. The
     * position is clamped when the post runs.
     */
    public final void scrollToPosition(int position) {
        if (adapter != null) {
            recyclerView.post(new StarBoardActivity$4(this, position));
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        FrequencyUtil.getInstance().browseTimes.put(1,1);

        // If a row is selected, the first back press only scrolls to it and clears the selection
        // 200 ms later. Pressing back again then leaves the screen.
        if (adapter != null && adapter.selectedPosition != RecyclerView.NO_POSITION) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new StarBoardActivity$5(this), 200);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity.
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
}
