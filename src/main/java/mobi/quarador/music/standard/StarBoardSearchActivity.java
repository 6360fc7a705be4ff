/*
 * Runs a name search inside one feed's ranked list, shows the matches, and reports back to the
 * list screen on exit. The search text and ranking context arrive as intent extras. searchStars
 * then queries either the fan-feed service through FanFeedSearchCallback (feedType 2) or, for a
 * plain feed (feedType 1), FeedSearchTask, which queries DynamoDbManager on a background thread.
 * Both paths fill the shared stars list the adapter renders and clear the loading flag that blocks
 * overlapping searches. New searches start from the input field or from pull-to-refresh. Leaving
 * returns RESULT_OK, adding "needReload" when the needReload field is true.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.EmptyMarkerF;
import mobi.quarador.music.standard.mainView.adapter.StarBoardAdapter;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A back press with a highlighted row scrolls to it and clears the highlight after 200 ms;
 * otherwise it sets the result and finishes.
 */
public class StarBoardSearchActivity extends BaseDrawerActivity {

    EditText searchInput;
    StarBoardAdapter adapter;
    /**
     * Handed to the adapter by reference and changed in place by both result handlers.
     */
    List<SuperStarBean> stars = new ArrayList<SuperStarBean>();

    RecyclerView recyclerView;
    /**
     * Last search text; it is kept after the input field is cleared, so a pull-to-refresh on an
     * empty field repeats it.
     */
    String searchName;
    SwipeRefreshLayout swipeLayout;
    ProgressBar progressBar;
    /**
     * Id of a fan feed or a plain feed, depending on feedType, taken from whichever extra was
     * present.
     */
    long feedId;
    /**
     * Set by searchStars and cleared by each result handler; while true, further searches and
     * refreshes are ignored.
     */
    boolean loading;
    /**
     * -1 unless the config supplies superstarLength; passed unchanged to both search backends.
     */
    int pageSize = -1;
    /**
     * 2 routes searches to the fan-feed service, 1 to the background task; any other value makes
     * searchStars do nothing.
     */
    private int feedType = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder b = new StringBuilder().append("onActivityResult(): requestCode ==")
                .append(requestCode).append(", resultCode ==").append(resultCode);
        // Only the subscription and billing flows are handled here; other results are ignored.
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
        // A back key press goes to onBackPressed on key down, and the event is still passed on to
        // the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ranking context from the list screen: row count, the star counts of its first and last
     * entries, and the first entry's user id. Each is 0 when that screen had no rows and left the
     * extras out.
     */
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
            handler.postDelayed(new ClearSelectionTask(this), 200);

        } else {
            // The launching Intent is returned as the result data, so the list screen gets its own
            // extras back; it reloads only when "needReload" is among them.
            Intent intent = getIntent();
            if (needReload) {
                intent.putExtra("needReload", true);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * When true at exit, the result carries "needReload", which makes the list screen reload.
     */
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

        // Needs ConfigManager.config and its feedConfig to be set already; only superstarLength
        // may be null.
        Integer configuredPageSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredPageSize != null) {
            pageSize = configuredPageSize;
        }
        Drawable imageSearch = ContextCompat.getDrawable(StarBoardSearchActivity.this, R.drawable.cover_playlist_mag);
        // The icon needs explicit bounds because setCompoundDrawables draws with the drawable's
        // own bounds.
        imageSearch.setBounds(0, 0, 64, 64);
        searchInput.setCompoundDrawables(imageSearch, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(StarBoardSearchActivity.this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Without "searchName" nothing is searched and the screen opens empty. With it, the extra
        // that is present picks the feed type, and "fanFeedId" wins if both are there.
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
                    // The adapter is attached further down, after this call; both result handlers
                    // check it for null before notifying.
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

        swipeLayout.setOnRefreshListener(new SearchRefreshListener(this));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each branch has its own loading guard. stars is not cleared before the request; it is
     * replaced only when a result list arrives, and until then the list stays hidden.
     */
    final void searchStars(final long feedId, String searchName) {
        if (feedType == 2) {
            if (loading) {
                return;
            }

            loading = true;
            recyclerView.setVisibility(View.GONE);

            // The progress bar is skipped while the swipe spinner runs, so a refresh shows one
            // indicator.
            if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
                progressBar.setVisibility(View.VISIBLE);
            }
            int size = pageSize;
            // The search text goes to the service with the one-element feed id list and the page
            // size; FanFeedSearchCallback reads the matches back by feed id.
            MembershipManager.getInstance().getFanfeedService().taskSuperstarGet(Collections.singletonList(feedId), size, searchName, new FanFeedSearchCallback(this, feedId));
        } else if (feedType == 1) {
            if (loading) {
                return;
            }
            loading = true;
            // Adds to an analytics counter for each plain-feed search started.
            AmplitudeUtils.calcData("sss_Times");
            // The task's parameters are Strings, so the feed id is sent as text and parsed back in
            // doInBackground.
            new FeedSearchTask(this).execute(String.valueOf(feedId), searchName);
        }
    }

    public final void scrollToPosition(int position) {
        if (adapter != null) {
            // The scroll is posted rather than run now, so it follows the current UI work, such as
            // a pending relayout.
            recyclerView.post(new ScrollToPositionTask(this, position));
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


    /**
     * Runs 200 ms after the back-press scroll, removing the highlight so the next back press
     * leaves.
     */
    static final class ClearSelectionTask implements Runnable {

        @Override
        public void run() {
            activity.adapter.clearSelection();
        }

        ClearSelectionTask(StarBoardSearchActivity starboardsearchactivity) {
            super();
            activity = starboardsearchactivity;
        }

        private final StarBoardSearchActivity activity;
    }

    /**
     * A refresh prefers new text in the field, then the previous searchName, and with neither it
     * just stops the spinner. For example, after a search for "ann" the field is empty, so a pull
     * searches "ann" again.
     */
    static final class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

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
                    // Only the field is cleared; searchName keeps the text for later refreshes.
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

        SearchRefreshListener(StarBoardSearchActivity starboardsearchactivity) {
            super();
            activity = starboardsearchactivity;
        }

        private final StarBoardSearchActivity activity;
    }

    /**
     * Enter, search or done runs a new search with the typed text.
     */
    static final class SearchEditorActionListener implements
            android.widget.TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || keyevent != null && keyevent.getAction() == KeyEvent.ACTION_DOWN
                    && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String name = activity.searchInput.getText().toString();
                // Empty input runs no search, yet true is still returned, so the keyboard action
                // counts as handled.
                if (!TextUtils.isEmpty(name)) {
                    activity.searchName = name;
                    InputMethodManager inputmethodmanager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmethodmanager.hideSoftInputFromWindow(
                            activity.searchInput.getWindowToken(), 0);
                    activity.searchStars(activity.feedId,
                            activity.searchName);
                    activity.searchInput.setText("");
                }
                return true;
            } else {
                return false;
            }
        }

        SearchEditorActionListener(StarBoardSearchActivity starboardsearchactivity) {
            super();
            activity = starboardsearchactivity;
        }

        private final StarBoardSearchActivity activity;
    }

    /**
     * Both outcomes stop both indicators and clear loading; on success the list for the requested
     * feed id replaces the rows.
     */
    static final class FanFeedSearchCallback implements TaskCallback {

        @Override
        public void onSuccess(Object obj) {
            if (activity.swipeLayout != null) {
                activity.swipeLayout.setRefreshing(false);
            }
            if (activity.progressBar != null
                    && activity.progressBar.getVisibility() == View.VISIBLE) {
                activity.progressBar.setVisibility(View.GONE);
            }
            if (obj instanceof FanFeedSuperstarBarResponse) {
                LongSparseArray map = FeedUtil
                        .parseSuperstarBar((FanFeedSuperstarBarResponse) obj);
                List list = (List) map.get(feedId);
                // Only a null list counts as no result: an empty list still replaces the rows and
                // shows the empty list, while null leaves the list hidden.
                if (list != null && list.size() >= 0) {
                    activity.stars.clear();
                    activity.stars.addAll(list);
                    activity.recyclerView
                            .setVisibility(View.VISIBLE);
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.loading = false;
                } else {
                    activity.loading = false;
                }
            }
        }

        @Override
        public void onFailure() {
            if (activity.swipeLayout != null) {
                activity.swipeLayout.setRefreshing(false);
            }
            if (activity.progressBar != null
                    && activity.progressBar.getVisibility() == View.VISIBLE) {
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.loading = false;
        }

        FanFeedSearchCallback(StarBoardSearchActivity starboardsearchactivity,
                long feedId) {
            super();
            activity = starboardsearchactivity;
            this.feedId = feedId;
        }

        private final StarBoardSearchActivity activity;
        private final long feedId;
    }

    /**
     * The parameters are the feed id as decimal text and the search text. The query runs on a
     * background thread, while onPreExecute and onPostExecute run on the main thread and change
     * the views.
     */
    static final class FeedSearchTask extends AsyncTask<String, Void, List<SuperStarBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.recyclerView
                    .setVisibility(View.GONE);
            if (activity.progressBar != null
                    && (activity.swipeLayout == null || !activity.swipeLayout.isRefreshing())) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<SuperStarBean> doInBackground(String params[]) {
            // The only execute call passes String.valueOf of a long, so this parse succeeds.
            long feedId = Long.parseLong(params[0]);
            // Sends the configured pageSize, which is -1 when unconfigured, and the search text.
            return DynamoDbManager.instance.querySuperStarList2(
                    feedId, activity.pageSize, params[1], true);
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            if (activity.swipeLayout != null) {
                activity.swipeLayout.setRefreshing(false);
            }
            if (activity.progressBar != null
                    && activity.progressBar.getVisibility() == View.VISIBLE) {
                activity.progressBar.setVisibility(View.GONE);
            }
            // As with the fan-feed path, only null keeps the old rows hidden; an empty result
            // replaces them and shows an empty list.
            if (list != null && list.size() >= 0) {
                activity.stars.clear();
                activity.stars.addAll(list);
                activity.recyclerView.setVisibility(View.VISIBLE);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.loading = false;
            } else {
                activity.loading = false;
            }
        }

        FeedSearchTask(StarBoardSearchActivity starboardsearchactivity) {
            super();
            activity = starboardsearchactivity;
        }

        private final StarBoardSearchActivity activity;
    }

    /**
     * A position outside the adapter's range scrolls to the last row instead; for example, with 10
     * items a position of -1 or 15 scrolls to row 9.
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

        ScrollToPositionTask(StarBoardSearchActivity starboardsearchactivity, int index) {
            super();
            activity = starboardsearchactivity;
            position = index;
        }

        private final StarBoardSearchActivity activity;
        private final int position;
    }
}
