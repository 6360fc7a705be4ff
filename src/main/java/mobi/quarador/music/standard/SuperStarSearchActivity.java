/*
 * Runs a name search within one notzz id's superstars and shows the hits with the same adapter
 * type as the board screen. The launching intent supplies the id, the first query and the board's
 * top-entry figures, and the first search starts in onCreate. Later searches come from the
 * keyboard action or a pull-to-refresh, which repeats the last query when the box is empty. Each
 * search calls DynamoDbManager.querySuperStarList2 in an AsyncTask and refills searchResults in
 * place. Back either clears a row selection or returns RESULT_OK carrying the launching intent.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter2;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public class SuperStarSearchActivity extends BaseDrawerActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    EditText searchInput;
    SwipeRefreshLayout swipeLayout;

    public LinearLayout headerLayout, footerLayout;

    FanFeedAdapter2 adapter;

    /**
     * The adapter holds this same list by reference, so it is refilled in place rather than
     * reassigned.
     */
    List<SuperStarBean> searchResults = new ArrayList<>();

    long notzzId;
    /**
     * Top entry of the board screen, read from the userId1 and star1 extras and passed to the
     * adapter constructor.
     */
    private long firstStarUserId;
    private int firstStarCount;

    public int lastStarCount;
    public  int topSize;
    /**
     * When true, onBackPressed adds needReload to the returned intent, which makes the board
     * screen refetch.
     */
    public boolean needsReload;

    /**
     * Stays -1 unless feedConfig.superstarLength is set. It is passed as the page size to
     * querySuperStarList2.
     */
    int pageSize = -1;
    /**
     * The most recent non-empty query. Pull-to-refresh reuses it when the search box is empty.
     */
    String lastFilter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder("onActivityResult(): requestCode ==").append(requestCode).append(", resultCode ==").append(resultCode);
        boolean handled = SubsManager.handleActivityResult(requestCode, resultCode, intent);
        if (!handled) {
            //handle in-app billing
            if (IapManager.billingHelper == null || !IapManager.billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
                //handle own request code

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        super.setupHeader(false, "#10ececec", R.drawable.menu_back);
        LinearLayout coverLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(coverLayout);

        TextView titleView = (TextView) this.findViewById(R.id.backpress_pagename);
        titleView.setText(this.getResources().getText(R.string.search));

        searchInput = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        Integer configuredSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredSize != null) {
            pageSize = configuredSize;
        }

        Drawable icon = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        icon.setBounds(0,0,64,64);
        searchInput.setCompoundDrawables(icon, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // handled becomes true for a recognised action even with empty text, so that
                // action is consumed without searching.
                boolean handled = false;
                // The key-event test runs only when the action is neither SEARCH nor DONE; a null
                // event with any other action is left unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String filterName = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(filterName)) {
                        // Saved before the box is cleared, so a later pull-to-refresh can repeat
                        // this query.
                        lastFilter = filterName;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        searchSuperStars(notzzId, filterName);
                        searchInput.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });


        Intent it = getIntent();
        // Both notzzId and filterName are required. Without them no search runs, and the id and
        // star fields stay 0.
        if (it != null && it.hasExtra("notzzId") && it.hasExtra("filterName")) {
            notzzId = it.getLongExtra("notzzId", 0L);

            topSize = it.getIntExtra("topSize", 0);
            firstStarCount = it.getIntExtra("star1", 0);
            firstStarUserId = it.getLongExtra("userId1", 0L);
            lastStarCount = it.getIntExtra("lastStarCount", 0);
            lastFilter = it.getStringExtra("filterName");
            // Runs before the adapter exists. onPreExecute uses only the views bound above, and
            // onPostExecute runs later on the main thread, after the adapter has been set.
            searchSuperStars(notzzId, lastFilter);
        }

        adapter = new FanFeedAdapter2(this, searchResults, firstStarCount, firstStarUserId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh priority: new text in the box, then lastFilter, otherwise just stop the
                // spinner.
                if (isLoading) {
                    swipeLayout.setRefreshing(false);

                } else {
                    String filterName = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(filterName)) {
                        lastFilter = filterName;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        searchSuperStars(notzzId, filterName);
                        searchInput.setText("");

                    } else if (!TextUtils.isEmpty(lastFilter)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        searchSuperStars(notzzId, lastFilter);

                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * True from a search's start until its onPostExecute, so searches never overlap.
     */
    boolean isLoading;

    /**
     * Returns at once while a search is in flight, so a query submitted meanwhile does not run.
     */
    final void searchSuperStars(final long notzzId, String filterName) {
        if (isLoading) {
            return;
        }

        isLoading = true;

        AsyncTask task = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Hides the old hits before the query runs, so they vanish during loading.
                recyclerView.setVisibility(View.GONE);

                if (progressBar != null) {
                    if (swipeLayout == null || !swipeLayout.isRefreshing()) {      // swipelayout is refreshing.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected Object doInBackground(Object[] args) {
                // The arguments arrive as strings: element 0 is the id, parsed back to long, and
                // element 1 is the query.
                String[] jslParam = (String[]) args;
                return DynamoDbManager.instance.querySuperStarList2(Long.parseLong(jslParam[0]), pageSize, jslParam[1], true);
            }

            @Override
            protected void onPostExecute(Object o) {
                // A null result leaves the RecyclerView hidden from onPreExecute. A non-null list,
                // even an empty one, replaces the shown hits.
                List<SuperStarBean> results = (List<SuperStarBean>) o;
                super.onPostExecute(results);
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                if (results != null && results.size() >= 0) {
                    searchResults.clear();
                    searchResults.addAll(results);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                } else {
                    // isLoading is reset on both branches, so a null result does not block later
                    // searches.
                    isLoading = false;
                }
            }
        };

        // Records a sss_Times event for each search that actually starts, before the task
        // executes.
        AmplitudeUtils.calcData("sss_Times");

        task.execute(new String[] {String.valueOf(notzzId), filterName});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){

        if (adapter != null && adapter.selectedPosition != -1) {
            scrollToItem(adapter.selectedPosition);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.clearSelection();
                }
            }, 200);
        } else {
            Intent intent = getIntent();
            if (needsReload) {
                intent.putExtra("needReload", true);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Scrolls after pending layout and clamps out-of-range positions to the last row, as on the
     * board screen.
     */
    public final void scrollToItem(final int position) {
        if (adapter != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int maxValidPosition = adapter.getItemCount() - 1;
                    if (position >= 0 && position <= maxValidPosition) {
                        recyclerView.scrollToPosition(position);
                    } else {
                        recyclerView.scrollToPosition(maxValidPosition);
                    }
                }
            });
        }
    }

    private Handler handler;
}
