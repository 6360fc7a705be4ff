/*
 * Shows a paged sticker picker whose bottom tab strip is rebuilt from sticker folders on external
 * storage on every resume, and lets the user toggle a floating chat-head service from a setting
 * tab. onCreate inflates the layout and runs checkStorageAndAccount. Once write-storage permission
 * is held, that method reads launch extras and saved direct-share preferences, binds views and
 * wires the toggle; onNewIntent re-reads only the extras. onResume lists folders through
 * listStickerPaths, then builds a leading recent tab plus one tab and one StickerFragment per
 * folder, and selects a tab. Pager callbacks and tab-strip touches keep the pager, strip and
 * setting tab in step, and onPause clears the shared direct-share state.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.popup.RecentStickerPage;
import mobi.quarador.music.standard.popup.StickerPage;
import mobi.quarador.music.standard.popup.StickerSendListener;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.fanboard.FanboardPagerAdapter;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.extendobject.PlaybackListener;
import mobi.quarador.music.standard.util.extendobject.StickerHorizontalScrollView;
import mobi.quarador.music.standard.util.sticker.StickerFragment;

/**
 * Serves as the pager listener, as a SongListListener whose onSongsRemoved closes the screen, and
 * as a StickerSendListener that forwards picked stickers to the recent-sticker page.
 */
public class ArticonActivity extends BaseDrawerActivity implements ViewPager.OnPageChangeListener, SongListListener, StickerSendListener {

    static final String TAG2 = ArticonActivity.class.getSimpleName();
    /**
     * These static direct-share fields are filled from preferences in the permission checks.
     * onPause resets them together with the preferences, so a saved direct-share value is honoured
     * for a single visit.
     */
    public static boolean directShareActive = false;

    public static String directShareValue = "";
    public static String directShareActiveName = "";
    public static boolean shareModeEnabled = false;
    boolean topIconServiceEnabled;

    /**
     * Static so other classes can reach it through getBottomSheetLayout. It is set when views are
     * bound and cleared in onDestroy, so it is null before binding and after destruction.
     */
    private static BottomSheetLayout bottomSheetLayout;
    /**
     * Relative to the external storage root. Each app has a subfolder named by its short package
     * name, next to a shared "generic" folder.
     */
    private final String stickerBasePath = "/.interchan/stickers";
    ViewPager articonsPager;
    /**
     * Set to screenWidth/18.7 in checkStorageAndAccount. For a 1080-pixel-wide screen that gives
     * 57, so a normal tab is 171 pixels wide.
     */
    int tabWidth;
    TabWidget tabWidget;
    /**
     * Indexed like pager pages: slot 0 is the recent tab and slots 1..n are sticker folders.
     * Disabled placeholders follow, so the last index is at least 7.
     */
    View[] tabViews;
    /**
     * Index of the highlighted tab, kept across resumes. restoreSelectedTab overrides it only for
     * a launch path or an empty history.
     */
    private int selectedTab = 0;
    StickerHorizontalScrollView tabScrollView;
    /**
     * Scroll positions of the tab strip at touch down and at release. Comparing them decides which
     * width and icon set the setting tab gets.
     */
    int scrollXBeforeTouch;
    int scrollXAfterTouch;
    /**
     * True while the setting tab shows its wide articon-style icons; the toggle click uses it to
     * pick matching on/off images.
     */
    boolean articonTabSelected = true;
    LinearLayout settingLayout;
    ImageView settingImageView;

    private String stickerFilePath = "";
    private List<String> allowedPackages;
    /**
     * Latest intent delivered to onNewIntent. getIntent keeps returning the launch intent, so
     * checkStorageAndAccount2 reads its extras from here.
     */
    private Intent pendingIntent;

    /**
     * Touch callbacks from the tab strip. onStart records the position at touch down, onProgress
     * keeps the end position current, and onStop compares the two.
     */
    PlaybackListener scrollCallback = new PlaybackListener() {
        @Override
        public void onStart() {
            new StringBuilder("onDownMotionEvent==").append(tabScrollView.getScrollX());
            scrollXBeforeTouch = tabScrollView.getScrollX();
        }

        @Override
        public void onStop() {
            new StringBuilder("onUpOrCancelMotionEvent scrollX==").append(tabScrollView.getScrollX());
            scrollXAfterTouch = tabScrollView.getScrollX();
            // Reloaded on each release, since the toggle may have changed the saved setting since
            // the views were bound.
            topIconServiceEnabled = FileUtils.loadCrossAppWidgetSetting();
            // Scrolling forward shrinks the setting tab to tabWidth+6 (63 for tabWidth 57) and
            // shows plain icons. Scrolling back restores tabWidth*3 (171) with articon icons. An
            // unchanged position leaves the tab as it is.
            if (scrollXAfterTouch > scrollXBeforeTouch) {     //切换到下一页
                AppConfig.setViewSize(settingLayout, tabWidth + 6, (int) (screenHeight * 0.09));
                articonTabSelected = false;
                settingImageView.setImageResource(topIconServiceEnabled ? R.drawable.tab_on : R.drawable.tab_off);

            } else if (scrollXBeforeTouch > scrollXAfterTouch) {  //切换到前一页
                AppConfig.setViewSize(settingLayout, tabWidth * 3, (int) (screenHeight * 0.09));
                articonTabSelected = true;
                settingImageView.setImageResource(topIconServiceEnabled ? R.drawable.tab_articon_on : R.drawable.tab_articon_off);
            }

        }

        @Override
        public void onProgress(int progress) {
            scrollXAfterTouch = progress;
        }
    };

    /**
     * The priority value equals the request code used when asking for permission here: 100, and
     * 101 for the second check. Both results come back through onRequestPermissionsResult.
     */
    @Priority(priority = 100)
    private void checkStorageAndAccount() {
        // The list holds write-storage only when it is missing, so once granted an empty array is
        // passed on.
        List<String> missing = new ArrayList<>();
        if (!PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        final String[] permissionsRequested = missing.toArray(new String[0]);
        // Fields and views are bound only in this branch. Without the permission nothing is set
        // up, and the request with code 100 is made instead.
        if (PermissionHelper.hasPermissions(this, permissionsRequested)) {
            // A fixed fraction of the screen width: 1080/18.7 is 57.75, truncated to 57.
            // allowedPackages must also be filled here before onResume calls listStickerPaths.
            tabWidth = (int) (screenWidth/18.7);
            allowedPackages = loadAllowedPackages();
            // A saved direct-share value takes precedence; the sticker path extra is read only
            // when no such value is stored.
            if (!TextUtils.isEmpty(prefs.getString("directShare", ""))) {
                directShareActive = true;
                directShareValue = prefs.getString("directShare", "");
                directShareActiveName = prefs.getString("directShareActiveName", "");
            } else {
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("stickerFilePath"))) {
                    stickerFilePath = getIntent().getStringExtra("stickerFilePath");
                }
            }
            // The launch source named in the ClickFrom extra is counted whichever branch ran
            // above.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("ClickFrom"))) {
                SysApplication.incrementExtra(getIntent().getStringExtra("ClickFrom"));
            }
            bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);
            topIconServiceEnabled = FileUtils.loadCrossAppWidgetSetting();
            articonsPager = (ViewPager) findViewById(R.id.articons_pager);
            // Pager callbacks from here drive tab highlighting and strip scrolling in
            // onPageScrolled and onPageSelected.
            articonsPager.setOnPageChangeListener(this);
            tabScrollView = (StickerHorizontalScrollView) findViewById(R.id.articon_tab_scrollview);
            tabScrollView.setCallbacks(scrollCallback);  //处理滑动的回调

            settingImageView = (ImageView) findViewById(R.id.sticker_setting_imageview);
            AppConfig.setViewSize(settingImageView, (int) (screenHeight * 0.07), ((int) (screenHeight * 0.07)));
            settingLayout = (LinearLayout) findViewById(R.id.sticker_setting_layout);
            // Posted to run later on the UI thread, after the inflated layout is attached. It
            // gives the setting tab its initial wide size and articon icon, then installs the
            // toggle.
            settingLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppConfig.setViewSize(settingLayout, tabWidth * 3, (int) (screenHeight * 0.09));
                    articonTabSelected = true;
                    settingImageView.setImageResource(topIconServiceEnabled ? R.drawable.tab_articon_on : R.drawable.tab_articon_off);

                    settingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This snapshot of the application's chat-head flag decides whether
                            // the service is stopped or started below.
                            boolean chatHeadRunning = app.chatHeadStarted;
                            topIconServiceEnabled = FileUtils.loadCrossAppWidgetSetting();
                            new StringBuilder("isEnableTopIconService ").append(topIconServiceEnabled);
                            // When enabled, the toggle saves false, counts and reports the
                            // switch-off and shows the off icon. It stops the service only if the
                            // flag said it was running.
                            if (topIconServiceEnabled) {
                                FileUtils.saveCrossAppWidgetSetting(false);  //把此开关置false，用来关闭chathead
                                SysApplication.incrementExtra("SwitchOffTimes");
                                AmplitudeUtils.writeData("Status", "False");
                                AmplitudeUtils.writeData("OffFrom", "Articon page");
                                if (articonTabSelected) {
                                    settingImageView.setImageResource(R.drawable.tab_articon_off);
                                } else {
                                    settingImageView.setImageResource(R.drawable.tab_off);
                                }
                                if (chatHeadRunning == true) {
                                    app.chatHeadStarted = false;
                                    Intent intent = new Intent(ArticonActivity.this, ChatHeadService.class);
                                    // The start and stop intents carry the same component and
                                    // category, so stopService addresses the service started
                                    // below.
                                    intent.addCategory(getPackageName());
                                    stopService(intent);
                                }


                            } else {
                                // When disabled, the toggle shows an explanatory dialog, then
                                // saves true and starts the service. The dialog closes by touching
                                // outside, because all its buttons are hidden.
                                final Dialog dialog = new Dialog(ArticonActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.setContentView(R.layout.sticker_custom_dialog);
                                dialog.getWindow().setBackgroundDrawableResource(R.drawable.detail_dialog_bg);

                                RelativeLayout stickerLayout = (RelativeLayout) dialog.findViewById(R.id.sticker_layout);
                                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.articon_msg);
                                // Height over width of the message image. On a 1080-wide screen
                                // the card is 864 pixels wide, and with a ratio of 0.5 it is 432
                                // high.
                                double whRatio = drawable.getBitmap().getHeight() / (double) drawable.getBitmap().getWidth();
                                ViewGroup.LayoutParams stickerLayoutParams = stickerLayout.getLayoutParams();
                                stickerLayoutParams.width = (int) (screenWidth * 0.8);
                                stickerLayoutParams.height = (int) (screenWidth * 0.8 * whRatio);
                                stickerLayout.setLayoutParams(stickerLayoutParams);

                                TextView girtTextView = (TextView) dialog.findViewById(R.id.sticker_textview);
                                girtTextView.setVisibility(View.VISIBLE);
                                girtTextView.setText(getString(R.string.emoji_chat_widget));
                                // The text and image take 80% of the card width, which is 691
                                // pixels in that example; the image height follows the same ratio.
                                AppConfig.setViewSize(girtTextView, (int) (screenWidth * 0.8 * 0.8), 0);
                                ImageView stickerImageView = (ImageView) dialog.findViewById(R.id.sticker_imageview);
                                stickerImageView.setBackgroundDrawable(drawable);
                                AppConfig.setViewSize(stickerImageView, (int) (screenWidth * 0.8 * 0.8), (int) (whRatio * (screenWidth * 0.8 * 0.8)));

                                ImageButton sToriesButton = (ImageButton) dialog.findViewById(R.id.shareButton);
                                AppConfig.setViewSize(sToriesButton, (int) (screenWidth * 0.69 * 0.8 * 0.2), (int) (screenWidth * 0.69 * 0.8 * 0.2));

                                ImageButton sTendButton = (ImageButton) dialog.findViewById(R.id.lastestshareButton);
                                ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.sticker_close_btn);
                                sToriesButton.setVisibility(View.GONE);
                                sTendButton.setVisibility(View.GONE);
                                closeButton.setVisibility(View.GONE);

                                dialog.show();
                                FileUtils.saveCrossAppWidgetSetting(true);
                                SysApplication.incrementExtra("SwitchOnTimes");
                                AmplitudeUtils.writeData("Status", "True");

                                if (articonTabSelected) {
                                    settingImageView.setImageResource(R.drawable.tab_articon_on);
                                } else {
                                    settingImageView.setImageResource(R.drawable.tab_on);
                                }
                                // Started only when the flag says it is not running, so repeated
                                // toggles do not start the service twice.
                                if (chatHeadRunning == false) {   //如果没有在运行就开启这个服务
                                    app.chatHeadStarted = true;

                                    Intent intent = new Intent(ArticonActivity.this, ChatHeadService.class);
                                    intent.addCategory(getPackageName());
                                    startService(intent);
                                }

                            }

                        }
                    });

                }
            });

        } else {
            PermissionHelper.requestPermissions(this, 100, permissionsRequested);
        }
    }

    /**
     * Variant for onNewIntent with the same permission test and extra handling, reading from
     * pendingIntent. It binds no views and does not reload allowedPackages or tabWidth.
     */
    @Priority(priority = 101)
    private void checkStorageAndAccount2() {
        List<String> missing = new ArrayList<>();
        if (!PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        final String[] permissionsRequested = missing.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(this, permissionsRequested)) {
            if (!TextUtils.isEmpty(prefs.getString("directShare", ""))) {
                directShareActive = true;
                directShareValue = prefs.getString("directShare", "");
                directShareActiveName = prefs.getString("directShareActiveName", "");
            } else {
                // pendingIntent is assigned by onNewIntent immediately before this method runs.
                if (!TextUtils.isEmpty(pendingIntent.getStringExtra("stickerFilePath"))) {
                    stickerFilePath = pendingIntent.getStringExtra("stickerFilePath");
                }
            }
            if (!TextUtils.isEmpty(pendingIntent.getStringExtra("ClickFrom"))) {
                SysApplication.incrementExtra(pendingIntent.getStringExtra("ClickFrom"));
            }

        } else {
            PermissionHelper.requestPermissions(this, 101, permissionsRequested);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated into the base activity's contentFrame before the header and permission check,
        // since both look up views inside it.
        mInflater.inflate(R.layout.articon_main_new, contentFrame);
        setupHeader(false, "#10ececec", R.drawable.menu_back);
        checkStorageAndAccount();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before the check because checkStorageAndAccount2 reads extras only from this
        // field.
        pendingIntent = intent;
        checkStorageAndAccount2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the entry under key 1 of the browseTimes map to zero on each resume.
        FrequencyUtil.getInstance().browseTimes.put(1, 0);
        // Any exception while rebuilding is only logged, which can leave the tab strip partly
        // built.
        try {
            tabWidget = (TabWidget) findViewById(R.id.tabWidget1);
            tabWidget.setStripEnabled(false);
            tabWidget.setDividerDrawable(null);
            // Tabs are rebuilt from scratch on each resume, so folders added or removed while
            // paused appear.
            tabWidget.removeAllViews();

            // Besides listing folders, listStickerPaths unpacks bundled stickers and relies on
            // allowedPackages from checkStorageAndAccount.
            List<String> tabList = listStickerPaths(new File(android.os.Environment.getExternalStorageDirectory() + stickerBasePath + File.separator + SysApplication.shortPackageName));
            int count = tabList.size();
            int maxCount = count;
            // The array holds the recent tab plus at least 7 more slots: 3 folders give 8 slots,
            // and 10 folders give 11.
            if (count > 7) {
                tabViews = new View[maxCount + 1];
            } else {
                maxCount = 7;
                tabViews = new View[maxCount + 1];
            }

            addTab(0, createTabDrawable("recentTab"), true);
            for (int i = 1; i <= count; i++) {
                addTab(i, createTabDrawable(tabList.get(i - 1)), true);   //这里是创建底部的tabs
            }
            // Fewer than 7 folders are padded with disabled blank tabs, so the strip keeps at
            // least 8 cells. For 3 folders, slots 4 to 7 are blanks.
            if (count < 7) {
                for (int j = 0; j < 7 - count; j++) {
                    addTab(count + j + 1, createTabDrawable(""), false);
                }
            }
            // The same folder list is passed twice: once for the adapter's page list and once for
            // restoring the selection.
            setupPager(tabList, tabList);
        } catch (Exception e) {
            Log.e(TAG2, "onResume - Exception - ex: " + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            directShareActive = false;
            shareModeEnabled = false;
            directShareValue = "";
            directShareActiveName = "";
            stickerFilePath = "";
            // Cleared in preferences as well as in memory, and committed synchronously, so the
            // next checkStorageAndAccount finds no direct-share value.
            prefsEditor.putString("directShare", "");
            prefsEditor.putString("directShareActiveName", "");
            prefsEditor.commit();
        } catch (Exception e) {
            Log.e(TAG2, "onPause - Exception - ex: " + e);
        }
    }

    /**
     * Maps a requested folder path to its tab, offset by one for the recent tab: a path equal to
     * list entry 2 selects tab 3, and if several entries match, the last one wins. With no path,
     * an empty history ("[]") moves a selection still at 0 to the first folder tab; otherwise the
     * previous selection stays.
     */
    private void restoreSelectedTab(List<String> list) {

        String recentStickers = FileUtils.loadHistoryStickers();

        if (!TextUtils.isEmpty(stickerFilePath)) {
            for (int i = 0, count = list.size(); i < count; i++) {
                String tabName = list.get(i);
                if (tabName.equals(stickerFilePath)) {
                    selectedTab = (i + 1);
                }
            }
        } else if (((recentStickers.equals("[]")) && selectedTab == 0)) {
            selectedTab = 1;
        }
    }

    /**
     * Creates one StickerFragment for the recent tab plus one per folder, so page i lines up with
     * tab i and placeholder tabs have no page. The selection is restored only after the adapter is
     * set, then applied without animation to both pager and tab widget.
     */
    private void setupPager(List<String> tabList, List<String> stickerFolders) {
        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(this, StickerFragment.class.getName()));
        for (int i = 0, count = tabList.size(); i < count; i++) {
            fragments.add(Fragment.instantiate(this, StickerFragment.class.getName()));
        }
        FanboardPagerAdapter pa = new FanboardPagerAdapter(getSupportFragmentManager(), fragments, tabList);
        this.articonsPager.setAdapter(pa);
        restoreSelectedTab(stickerFolders);

        this.articonsPager.setCurrentItem(selectedTab, false);
        this.tabWidget.setCurrentTab(selectedTab);
    }

    /**
     * After the base header setup, applies the shared background bitmap to the cover layout and
     * sets the title to the emoji menu string.
     */
    @Override
    final void setupHeader(boolean coverMode, String color, int resID) {
        super.setupHeader(coverMode, color, resID);
        RelativeLayout coverLayout = (RelativeLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(coverLayout);

        TextView titleTextView = (TextView) findViewById(R.id.backpress_pagename);
        titleTextView.setText(getResources().getText(R.string.menu_emojis));

    }

    /**
     * Stores the inflated cell in tabViews[index] and appends it to tabWidget, so calls must come
     * in index order starting at 0. Each cell is tabWidth*3 wide and 9% of screen height tall, for
     * example 171 by 172 on a 1080x1920 screen.
     */
    private void addTab(final int index, final StateListDrawable view, boolean isTabEnable) {

        tabViews[index] = LayoutInflater.from(this).inflate(R.layout.sticker_tabs_image, null);
        LinearLayout layout = (LinearLayout) tabViews[index].findViewById(R.id.sticker_tabs_layout);
        AppConfig.setViewSize(layout, (tabWidth*3), (int) (screenHeight * 0.09));

        final ImageView imageView = (ImageView) tabViews[index].findViewById(R.id.sticker_tabs_imageview);
        imageView.setBackgroundDrawable(view);
        tabViews[index].setBackgroundResource(R.drawable.articon_layout_background);
        imageView.setFocusable(true);
        tabViews[index].setFocusable(true);

        this.tabWidget.addView(tabViews[index]);

        //This tells the framework to update the current tab.
        if (isTabEnable) {
            // A click moves both the pager and the tab widget to this index. Placeholder tabs are
            // disabled instead and get no listener.
            tabViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    articonsPager.setCurrentItem(index);
                    tabWidget.setCurrentTab(index);
                    tabViews[index].setSelected(true);
                    imageView.setSelected(true);
                }
            });
        } else {
            tabViews[index].setEnabled(false);
        }

    }

    /**
     * Builds a selector in which the pressed, focused and selected states share one highlighted
     * bitmap, and the empty state set holds the normal one. Bitmaps are decoded with inSampleSize
     * 2, which halves their width and height.
     */
    private StateListDrawable createTabDrawable(String tabDrawableName) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;//默认是1
        // The name "recentTab" uses bundled history icons; any other value is treated as a folder
        // path.
        if (tabDrawableName.equalsIgnoreCase("recentTab")) {

            final Bitmap is = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_history_red, options);
            BitmapDrawable textureSelect = new BitmapDrawable(is);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, textureSelect);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, textureSelect);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, textureSelect);

            final Bitmap normal = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_history, options);
            BitmapDrawable normalBD = new BitmapDrawable(normal);
            stateListDrawable.addState(new int[]{}, normalBD);

        } else {

            File folderList = new File(tabDrawableName);
            // Only files whose names contain "tab_" are used. A missing or unreadable folder
            // yields null here, and the selector stays empty.
            File[] listOfFiles = folderList.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains("tab_");
                }
            });
            if (listOfFiles != null && listOfFiles.length > 0) {
                // The list is sorted ascending and walked backwards, so tab_1.png is added before
                // tab_0.png. A selector uses the first state that matches, so the catch-all empty
                // state has to come after the highlighted ones.
                Arrays.sort(listOfFiles);
                for (int i = listOfFiles.length - 1; i >= 0; i--) {
                    File file = listOfFiles[i];
                    Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), options);
                    BitmapDrawable textureSelect = new BitmapDrawable(bmp);
                    // The part after the last underscore decides the role: "1.png" contains 1 and
                    // becomes highlighted, and "0.png" becomes normal. Since "1" is tested first,
                    // "10.png" also counts as highlighted.
                    if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("1")) {
                        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, textureSelect);
                        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, textureSelect);
                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, textureSelect);
                    } else if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("0")) {
                        stateListDrawable.addState(new int[]{}, textureSelect);
                    }
                }
            }
        }
        return stateListDrawable;
    }

    /**
     * Returns the distinct package names of playlist songs in playlist order, skipping any name
     * containing "MyMusic". If the playlist is null, it returns every installed app's package name
     * instead. listStickerPaths uses the result to pick which other apps' folders appear.
     */
    private List<String> loadAllowedPackages() {
        List<Song> songs = PlaylistManager.getExistingInstance().playlist;
        List<String> packages = new ArrayList<>();
        if (songs != null) {
            for (Song s : songs) {
                String sp = s.packageName;
                if (!packages.contains(sp) && !sp.contains("MyMusic")) {
                    packages.add(sp);
                }
            }
        } else {
            List<ApplicationInfo> installedPackages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo apk : installedPackages) {
                packages.add(apk.packageName);
            }
        }
        return packages;
    }

    /**
     * Returns sticker folders named with exactly two digits, ordered as the current app's first,
     * then generic, then other allowed apps'. Each group is sorted by name descending, for example
     * 03, 02, 01. Bundled files are unpacked first so the folders exist before listing.
     */
    private List<String> listStickerPaths(File baseStickerPath) {
        final String currentPlayingApp = SysApplication.shortPackageName;
        List<String> finalStickerPaths = new ArrayList<>();
        StickerUnpacker.unpackStickerFiles(this);
        List<String> primaryPaths = new ArrayList<>();
        File[] files = baseStickerPath.listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.<File>reverseOrder());
            for (File file : files) {
                if (file.isDirectory() && file.getName().matches("\\d{2}")) {
                    primaryPaths.add(file.getPath());
                }

            }
        }
        //Articon share text stored for the current app
        String text = FileUtils.loadArticonShareText(currentPlayingApp);
        // Stored share text that differs from the resource text is replaced, after the old file is
        // deleted. Empty stored text is simply saved, and matching text is left alone.
        String articon_share_text = this.getString(R.string.articonShareText);
        if (!TextUtils.isEmpty(text)) {
            if (!text.equals(articon_share_text)) {
                File textFile = new File(android.os.Environment.getExternalStorageDirectory() + stickerBasePath + "/" + currentPlayingApp, "ArticonShareTextFiles");
                if (textFile.exists()) {
                    textFile.delete();
                }
                FileUtils.saveArticonShareText(articon_share_text, currentPlayingApp);
            }
        } else {
            FileUtils.saveArticonShareText(articon_share_text, currentPlayingApp);
        }

        //查找被同步到articon目录下的非共通部分
        List<String> applicationStickerPaths = new ArrayList<>();
        // Siblings of the current app's folder other than itself and "generic" are candidates for
        // other apps' stickers.
        File[] appFolders = (new File(baseStickerPath.getParent())).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory() && !pathname.getName().equals(currentPlayingApp) && !pathname.getName().equals("generic");
            }
        });
        if (appFolders != null) {
            List<File> allowedFolders = new ArrayList<>();
            // Folders are kept in allowedPackages order. A folder matches when a package name
            // contains the folder's name, and the inner break stops at the first matching folder
            // for each package.
            for (String af : allowedPackages) {
                for (File appFolder : appFolders) {
                    if (af.contains(appFolder.getName())) {
                        allowedFolders.add(appFolder);
                        break;
                    }
                }
            }
            for (File classFolder : allowedFolders) {
                File[] airStickerPaths = classFolder.listFiles();
                Arrays.sort(airStickerPaths, Collections.reverseOrder());
                for (File airStickerPath : airStickerPaths) {
                    if (airStickerPath.isDirectory() && airStickerPath.getName().matches("\\d{2}")) {
                        applicationStickerPaths.add(airStickerPath.getPath());
                    }
                }
            }
        }

        //默认生成的Articon路径
        List<String> systemStickerPaths = new ArrayList<>();
        // Default articons are unpacked before the generic folder is listed, so its subfolders are
        // present.
        StickerUnpacker.unpackDefaultArticons(this);
        File[] systemFolders = (new File(baseStickerPath.getParent())).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory() && pathname.getName().equals("generic");
            }
        });
        if (systemFolders != null && systemFolders.length > 0) {
            for (File sysFolder : systemFolders) {
                File[] systemStickers = sysFolder.listFiles();
                Arrays.sort(systemStickers, Collections.reverseOrder());
                for (File stickerPath : systemStickers) {
                    if (stickerPath.isDirectory() && stickerPath.getName().matches("\\d{2}")) {
                        systemStickerPaths.add(stickerPath.getPath());
                    }
                }
            }
        }

        //将当前播放应用的articon，共通部分的，和其他应用的articon组合在一起
        if (primaryPaths.size() == 0) { //当前播放应用的路径
            finalStickerPaths.addAll(systemStickerPaths);
            finalStickerPaths.addAll(applicationStickerPaths);
        } else {
            finalStickerPaths.addAll(primaryPaths);
            finalStickerPaths.addAll(systemStickerPaths);
            finalStickerPaths.addAll(applicationStickerPaths);
        }

        return finalStickerPaths;
    }

    @Override
    public void onStickerPicked(Context context, File stickerFileOrFolder) {
        // Forwards the picked sticker to the first RecentStickerPage among the adapter's items;
        // nothing happens if there is none.
        RecentStickerPage recentPage = null;
        PagesAdapter adapter = (PagesAdapter) articonsPager.getAdapter();
        for (StickerPage page : adapter.items) {
            if (page instanceof RecentStickerPage) {
                recentPage = (RecentStickerPage) page;
                break;
            }
        }
        if (recentPage != null)
            recentPage.onStickerPicked(context, stickerFileOrFolder);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当页面被滑动时
        View selectedTabview = tabWidget.getChildAt(position);
        // Centres the current page's tab in the strip by taking its left edge minus half the free
        // width. With a 1080-wide strip and a tab at left 513 that is 171 wide, the result is 513
        // − 454 = 59. Without a tab at that position, the strip scrolls by the page offset
        // instead.
        if (selectedTabview != null) {
            int scrollPos = tabScrollView.getWidth();
            int leftScrollLimit = selectedTabview.getLeft() - (scrollPos - selectedTabview.getWidth()) / 2;
            tabScrollView.scrollTo(leftScrollLimit, 0);
        } else {
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageSelected(final int index) {
        // 当页面完全被载入，显示于界面上时
        if (this.selectedTab != index) {
            // The previous tab is deselected only when its index lies inside the array. The new
            // index comes from the pager, whose pages map to tabs 0..n.
            if (this.selectedTab >= 0 && this.selectedTab < tabViews.length) {
                tabViews[this.selectedTab].setSelected(false);
            }
            tabViews[index].setSelected(true);

            this.selectedTab = index;
            // Sets the pager and tab widget to the reported page together, so the highlighted cell
            // follows selections made by swiping.
            this.articonsPager.setCurrentItem(this.selectedTab);  //这里又设置一次
            this.tabWidget.setCurrentTab(this.selectedTab);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns null before the views are bound and after onDestroy.
     */
    public static BottomSheetLayout getBottomSheetLayout() {
        return bottomSheetLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomSheetLayout = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity along so PermissionHelper can match request codes 100 and 101 with
        // the checks above.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSongsAdded(int index, List<String> permissions) {
        new StringBuilder("onPermissionsGranted:").append(index).append(":").append(permissions.size());
    }

    @Override
    public void onSongsRemoved(int index, List<String> permissions) {
        new StringBuilder("onPermissionsDenied:").append(index).append(":").append(permissions.size());
        // Closes the screen whenever this callback fires.
        finish();
    }
}
