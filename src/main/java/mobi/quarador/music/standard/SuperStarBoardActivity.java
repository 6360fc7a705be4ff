/*
 * Shows a ranked list of superstar users for one notzz id. When NotzzFragment.notzzBean holds the
 * same id, the activity reuses that bean's list; otherwise it fetches the list through
 * ServerApi.fetchSuperStar, using a page size from config. Every fill clears and refills the one
 * superStars list that FanFeedAdapter2 renders, marks the current user's row and scrolls to it. A
 * fresh fetch is also copied back into the shared NotzzFragment bean and its adapter. Submitting
 * text opens SuperStarSearchActivity for a result, and a returned needReload or isBoostChange flag
 * triggers a refetch.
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

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.SubsManager;

public class SuperStarBoardActivity extends BaseDrawerActivity{
    RecyclerView recyclerView;

    private ProgressBar progressBar;

    EditText searchInput;

    SwipeRefreshLayout swipeLayout;

    public LinearLayout headerLayout, footerLayout;

    FanFeedAdapter2 adapter;

    /**
     * Assigned only from the launching intent's notzzId extra and stays 0 without it. It is the
     * key for fetching, for picking the response entry and for matching the shared NotzzFragment
     * bean.
     */
    long notzzId;
    /**
     * Default of 50 rows per fetch, replaced in onCreate by feedConfig.superstarLength when that
     * value is non-null.
     */
    private int pageSize = 50;

    /**
     * The adapter holds this same list by reference. It is therefore changed in place with
     * clear/addAll followed by notifyDataSetChanged, never reassigned.
     */
    List<SuperStarBean> superStars = new ArrayList<>();

    /**
     * Passed to startActivityForResult when the search screen is opened.
     */
    private final int requestCode = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        new StringBuilder("onActivityResult....,requestCode ==").append(requestCode).append(" ,resultCode ==").append(resultCode);
        boolean handled = SubsManager.handleActivityResult(requestCode, resultCode, intent);
        if (!handled) {
            //handle in-app billing
            if (IapManager.billingHelper == null || !IapManager.billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
                //handle own request code.
                // when user search, and then onBackPressed.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // Because && binds tighter than ||, this reloads in two cases: the search code
                    // came back with any needReload extra, or any OK result carries isBoostChange
                    // true, whatever its request code.
                    if (requestCode == ScreenType.SUPERSTAR_SEARCH.code && intent.hasExtra("needReload")
                            || intent.getBooleanExtra("isBoostChange", false)) {
                        loadSuperStars(notzzId);
                    }
                }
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
        titleView.setText(this.getResources().getText(R.string.starboard));

        searchInput = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        Integer configuredSize = ConfigManager.config.feedConfig.superstarLength;
        if (configuredSize != null) {
            pageSize = configuredSize;
        }

        Drawable icon = ContextCompat.getDrawable(this, R.drawable.cover_playlist_mag);
        // Compound drawables draw only with explicit bounds, so the search icon is sized to 64x64
        // px here.
        icon.setBounds(0,0,64,64);
        searchInput.setCompoundDrawables(icon, null, null, null);
        searchInput.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchInput.setTypeface(SysApplication.typeface);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key-event test runs only when the action is neither SEARCH nor DONE; event
                // can be null for IME actions, and a null event with any other action is skipped
                // here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String filterName = searchInput.getText().toString();
                    if (!TextUtils.isEmpty(filterName)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        Intent i = new Intent(SuperStarBoardActivity.this, SuperStarSearchActivity.class);
                        i.putExtra("notzzId", notzzId);
                        i.putExtra("filterName", filterName);
                        // Sends the board's size, the top entry's star count and user id, and the
                        // last entry's star count. The search screen reads these into its adapter
                        // and fields. With an empty board only topSize 0 is sent.
                        int topSize = superStars.size();
                        i.putExtra("topSize", topSize);
                        if (topSize > 0) {
                            SuperStarBean bean = superStars.get(0);
                            i.putExtra("star1", bean.starCount);
                            i.putExtra("userId1", bean.userId);
                            i.putExtra("lastStarCount", superStars.get(topSize - 1).starCount);
                        }
                        startActivityForResult(i, requestCode);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        searchInput.setText("");
                    }
                    // A recognised action is reported as handled even when the box is empty, so
                    // the keyboard action is consumed with no search.
                    return true;
                }
                return false;
            }
        });

        // The adapter is created before any data arrives. Later fills reach it through the shared
        // superStars list.
        adapter = new FanFeedAdapter2(this, superStars);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Intent it = getIntent();
        // Without a notzzId extra nothing loads. A later pull-to-refresh then fetches with id 0.
        if (it != null && it.hasExtra("notzzId")) {
            notzzId = it.getLongExtra("notzzId", 0L);
            NotzzBean nb = NotzzFragment.notzzBean;
            // The cached bean is reused only for the same id. If its list is null or empty, the
            // screen stays empty and no fetch is made.
            if (nb != null && nb.notzzId == notzzId) {
                hideLoading();
                List<SuperStarBean> superStarList = nb.superStarList;
                if (superStarList != null && superStarList.size() > 0) {
                    superStars.clear();
                    superStars.addAll(superStarList);
                    selectMyPosition(superStarList);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                loadSuperStars(notzzId);
            }
        }


        // A pull while a load is running only stops the spinner. loadSuperStars would return
        // early, and the spinner would otherwise keep turning.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    swipeLayout.setRefreshing(false);
                } else {
                    loadSuperStars(notzzId);
                }
            }
        });
    }

    /**
     * True from the start of loadSuperStars until the callback's onLoaded or onEmpty runs, so
     * fetches never overlap.
     */
    boolean isLoading;


    /**
     * Stops both loading indicators. Each step does nothing when its indicator is already hidden.
     */
    final void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }

        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the first row whose userId equals SysApplication.userId and takes its index in
     * superStars, not in the argument. That index becomes the adapter's selection and the scroll
     * target. It must run after superStars is refilled; otherwise indexOf gives -1 and the scroll
     * falls to the last row.
     */
    private void selectMyPosition(List<SuperStarBean> superStarBeen) {
        for (SuperStarBean star : superStarBeen) {
            long userId = star.userId;
            long mineId = SysApplication.userId;
            if (userId == mineId) {
                if (adapter != null) {
                    adapter.selectedPosition = superStars.indexOf(star);
                    scrollToItem(adapter.selectedPosition);
                }
                break;
            }
        }
    }

    /**
     * Clears the list and hides the RecyclerView before fetching. An empty or failed response
     * therefore leaves the screen blank instead of showing old rows.
     */
    private void loadSuperStars(final long idFinal) {
        if (isLoading) {
            return;
        }

        isLoading = true;

        if (progressBar != null) {
            // The centre ProgressBar appears only when the swipe spinner is not already running,
            // so a pull-to-refresh shows one indicator.
            if (swipeLayout == null || !swipeLayout.isRefreshing()) {      // swipelayout is refreshing.
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        recyclerView.setVisibility(View.GONE);

        superStars.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ServerApi.fetchSuperStar(idFinal, pageSize, new DataCallback() {
            @Override
            public void onLoaded(LongSparseArray<List<SuperStarBean>> x) {
                hideLoading();
                List<SuperStarBean> superStarList = null;
                if (x != null) {
                    superStarList = x.get(idFinal);
                }
                if (superStarList != null && superStarList.size() > 0) {
                    superStars.clear();
                    superStars.addAll(superStarList);

                    // Mirrors the new list into the shared NotzzFragment bean so the caller's
                    // screen matches; this step runs only when NotzzFragment.notzzBean is for this
                    // id and its list is non-null.
                    NotzzBean cachedBean = NotzzFragment.notzzBean;
                    if (cachedBean != null && cachedBean.notzzId == idFinal && cachedBean.superStarList != null) {
                        List<SuperStarBean> superStarsInNotzzBean = cachedBean.superStarList;
                        superStarsInNotzzBean.clear();
                        superStarsInNotzzBean.addAll(superStarList);
                    }

                    // Refreshes the fragment's adapter whenever it exists, even when the bean
                    // above was not updated.
                    if (NotzzFragment.notzzAdapter != null) {
                        NotzzFragment.notzzAdapter.notifyDataSetChanged();
                    }

                    selectMyPosition(superStarList);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Reset after every onLoaded outcome, including an empty list, so later refreshes
                // are not blocked.
                isLoading = false;
            }

            @Override
            public void onEmpty() {
                hideLoading();
                isLoading = false;
            }
        });
    }

    /**
     * Posts to the RecyclerView so the scroll runs after pending layout. Out-of-range positions
     * are clamped to the last row; for example, -1 with 10 items scrolls to 9.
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

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        FrequencyUtil.getInstance().browseTimes.put(1, 1);

        if (adapter != null && adapter.selectedPosition != -1) {
            scrollToItem(adapter.selectedPosition);
            if (handler == null) {
                // Created on first use, on the main thread, so the delayed clear runs there.
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.clearSelection();
                }
            }, 200);

        } else {
            super.onBackPressed();
        }
    }

    private Handler handler;
}
