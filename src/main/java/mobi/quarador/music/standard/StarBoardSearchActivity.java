package mobi.quarador.music.standard;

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
import android.view.KeyEvent;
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
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.EmptyMarkerF;
import mobi.quarador.music.standard.mainView.adapter.StarBoardAdapter;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows superstar search results for one feed. The feed type is taken from the extra name the
 * caller used.
 */
public class StarBoardSearchActivity extends BaseDrawerActivity {

    EditText searchInput;
    StarBoardAdapter adapter;
    List<SuperStarBean> stars = new ArrayList<SuperStarBean>();

    RecyclerView recyclerView;
    String searchName;
    SwipeRefreshLayout swipeLayout;
    ProgressBar progressBar;
    long feedId;
    boolean loading;
    /**
     * -1 is used only if the config supplies no page size.
     */
    int pageSize = -1;
    private int feedType = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder b = new StringBuilder().append("onActivityResult(): requestCode ==")
                .append(requestCode).append(", resultCode ==").append(resultCode);
        if (SubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (IapManager.billingHelper != null
                && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed runs here, and the event still goes on to super. The key path and the
        // system back path share the same selection handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public int totalRank;
    private int firstRankStar;
    private long firstRankUserId;
    public int lastRankStar;

    private Handler handler;

    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.selectedPosition != RecyclerView.NO_POSITION) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new StarBoardSearchActivity$1(this), 200);

        } else {
            // Returns the launching intent with RESULT_OK so the caller can see needReload.
            Intent intent = getIntent();
            if (needReload) {
                intent.putExtra("needReload", true);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public boolean needReload;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainLayout);
        TextView pagename = (TextView) findViewById(R.id.backpress_pagename);
        pagename.setText(getResources().getText(R.string.search));

        searchInput = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        Integer configuredPageSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredPageSize != null) {
            pageSize = configuredPageSize;
        }
        Drawable imageSearch = ContextCompat.getDrawable(StarBoardSearchActivity.this, R.drawable.cover_playlist_mag);
        imageSearch.setBounds(0, 0, 64, 64);
        searchInput.setCompoundDrawables(imageSearch, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(StarBoardSearchActivity.this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);
        searchInput.setOnEditorActionListener(new StarBoardSearchActivity$3(this));

        // Searching starts before the adapter exists. The callbacks null-check the adapter and
        // fill the shared stars list, which the adapter is then built on.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("searchName")) {
                searchName = intent.getStringExtra("searchName");
                totalRank = intent.getIntExtra("totalRank", 0);
                firstRankStar = intent.getIntExtra("firstRankStar", 0);
                firstRankUserId = intent.getLongExtra("firstRankUserId", 0);
                lastRankStar = intent.getIntExtra("lastRankStar", 0);
                if (intent.hasExtra("fanFeedId")) {
                    feedType = 2;
                    feedId = intent.getLongExtra("fanFeedId", 0);
                    searchStars(feedId, searchName);
                } else if (intent.hasExtra("feedId")) {
                    feedType = 1;
                    feedId = intent.getLongExtra("feedId", 0);
                    searchStars(feedId, searchName);
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StarBoardAdapter(StarBoardSearchActivity.this, stars);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new StarBoardSearchActivity$2(this));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * There is one loading guard per type. Any other feedType does nothing.
     */
    final void searchStars(final long feedId, String searchName) {
        if (feedType == 2) {
            if (loading) {
                return;
            }

            loading = true;
            recyclerView.setVisibility(View.GONE);

            // Same single-spinner rule as in the star board.
            if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
                progressBar.setVisibility(View.VISIBLE);
            }
            int size = pageSize;
            MembershipManager.getInstance().getFanfeedService().taskSuperstarGet(Collections.singletonList(feedId), size, searchName, new StarBoardSearchActivity$4(this, feedId));
        } else if (feedType == 1) {
            if (loading) {
                return;
            }
            loading = true;
            AmplitudeUtils.calcData("sss_Times");
            // The id is passed as text because the task's params are Strings. It is parsed back in
            // doInBackground.
            new StarBoardSearchActivity$5(this).execute(String.valueOf(feedId), searchName);
        }
    }

    public final void scrollToPosition(int position) {
        if (adapter != null) {
            recyclerView.post(new StarBoardSearchActivity$6(this, position));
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


}
