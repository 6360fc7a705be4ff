/*
 * Base activity for the drawer screens. onCreate registers the activity with the SysApplication,
 * reads the shared config and preferences, stores the screen size in static fields, inflates
 * drawer_base and builds the navigation menu helper. onStart and onStop move a display counter up
 * and down and ask the playback tracker to recheck the foreground state. onResume marks this
 * activity as current and refreshes the hearts count and the server and region menu items.
 * Subclasses call setupHeader to wire the back controls and the hearts button, and that call also
 * supplies the hearts TextView that onResume updates.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.RegionSettings;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.DisplayStateManager;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.navigation.NavigationMenuHelper;

public class BaseDrawerActivity extends android.support.v4.app.FragmentActivity {
    private static final String TAG = BaseDrawerActivity.class.getSimpleName();

    /**
     * The outer activity as seen from the click listeners below, which test its concrete type with
     * instanceof.
     */
    Activity activity;

    SysApplication app;
    AppConfig appSettings;
    ServerClient userInfo;
    public SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    FrameLayout contentFrame;

    NavigationMenuHelper drawerHelper;

    /**
     * Static, so the last activity to run onCreate sets them for the whole process;
     * PurchaseAdapter reads screenHeight to size its rows, and both are 0 until some onCreate has
     * run.
     */
    static int screenWidth, screenHeight;
    /**
     * Assigned only in setupHeader; until then it is null.
     */
    TextView heartsCounter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the manifest's application class to be SysApplication, or onCreate
        // throws ClassCastException.
        app = (SysApplication) this.getApplicationContext();
        // Paired with the removal from app.activities in onDestroy.
        app.addActivity(this);

        activity = this;

        appSettings = app.appConfig;
        userInfo = appSettings.serverClient;
        prefs = appSettings.preferences;
        prefsEditor = prefs.edit();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // A stored value of 0, which is also the default when the key is missing, means use the
        // real display: with appWidth unset and a 1080-pixel-wide display, screenWidth becomes
        // 1080, while a stored 720 would give 720.
        int width = prefs.getInt("appWidth", 0);
        int height = prefs.getInt("appHeight", 0);
        screenWidth = width == 0 ? displayMetrics.widthPixels : width;
        screenHeight = height == 0 ? displayMetrics.heightPixels : height;

        // Must come before findViewById, since content_frame lives in drawer_base.
        setContentView(R.layout.drawer_base);

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        // Created after the layout is set, and released and cleared in onDestroy.
        drawerHelper = new NavigationMenuHelper(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counts up here and down in onStop, so the foreground check that follows sees the updated
        // count.
        DisplayStateManager.instance.adjustDisplayCount(true);
        SysApplication.getInstance().playbackTracker.checkForegroundState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DisplayStateManager.instance.adjustDisplayCount(false);
        SysApplication.getInstance().playbackTracker.checkForegroundState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If a subclass has not called setupHeader, heartsCounter is null and the setText below
        // throws; the catch logs it, and the menu refresh after that point is skipped for this
        // resume.
        try{
            // reset foreground reference
            app.currentActivity = this;

            // refresh header
            heartsCounter.setText(userInfo.formatHearts(prefs));
            drawerHelper.updateLoginItem();

            SysApplication.getInstance();
            String hint = SysApplication.getEnvSuffix();
            // With an empty or null suffix, both the server hint and the region items are hidden
            // instead of retitled.
            if(!TextUtils.isEmpty(hint)){
                drawerHelper.navigationView.getMenu().findItem(R.id.nav_server_hint).setTitle(hint);

                String curRegion = RegionSettings.getDisplayRegion();
                drawerHelper.navigationView.getMenu().findItem(R.id.nav_region_check).setTitle(curRegion);
            }else{
                drawerHelper.navigationView.getMenu().findItem(R.id.nav_server_hint).setVisible(false);
                drawerHelper.navigationView.getMenu().findItem(R.id.nav_region_check).setVisible(false);
            }

        }catch (Exception ex){
            Log.e(TAG, "onResume - ex: " + ex);
        }

    }

    @Override
    protected void onDestroy() {
        // The helper is released before its reference is dropped, and super.onDestroy runs last,
        // after the activity is removed from the app's list.
        drawerHelper.release();
        drawerHelper = null;
        contentFrame = null;

        app.activities.remove(this);
        super.onDestroy();
    }

    void setupHeader(boolean showBack, String pageNameText, int vipIconId){
        // setup page name
        TextView pageName = ((TextView)this.findViewById(R.id.backpress_pagename));
        // Clears the page name; none of the method's parameters are read.
        pageName.setText("");

        // setup back button
        View btnBack = findViewById(R.id.backpress_image_btn);
        // The back image and the whole left header area run the same handler: a reward event when
        // on a DetailActivityNew, then a content-event reset, then a normal back press.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof DetailActivityNew) {
                    AmplitudeUtils.calcData("CheckRewardsItem");
                }
                AmplitudeUtils.resetContentEvents();

                onBackPressed();
            }
        });

        findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof DetailActivityNew) {
                    AmplitudeUtils.calcData("CheckRewardsItem");
                }
                AmplitudeUtils.resetContentEvents();

                onBackPressed();
            }
        });

        // setup hearts
        heartsCounter = (TextView) findViewById(R.id.hearts_counter);
        ImageButton heartButton = (ImageButton) findViewById(R.id.btnHeart);

        // make the heart button *easy* to press!
        AppUtils.expandTouchArea(heartButton, 100, 100, 100, 100);

        heartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the action when the history screen is already showing, so tapping the
                // heart there does not stack another HistoryActivity.
                if(!(activity instanceof HistoryActivity)){
                    Intent intent = new Intent(activity, HistoryActivity.class);
                    startActivity(intent);

                    // track taps on the hearts icon and the history view
                    AmplitudeUtils.calcData("ClicksOnHeartLogo");
                    AmplitudeUtils.resetMainEvents();
                }
            }
        });

    }
}
