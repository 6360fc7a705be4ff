package mobi.quarador.music.standard;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PlaylistManager;
import mobi.quarador.music.aggregate.ServerContentCheckTask;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.standard.ads.BannerAd;
import mobi.quarador.music.standard.util.ads.AdManagerHub;
import mobi.quarador.music.standard.domain.WebViewBean;
import mobi.quarador.music.standard.event.EmptyMarkerP;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.HeaderLayout;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.appbar.AppBarHelper;
import mobi.quarador.music.standard.util.audio.AudioHelper;
import mobi.quarador.music.standard.util.f.DeepLink;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: header, tab pager with its fabs, the playlist drawer, the play panel and the
 * banner, inside the side menu of HomeDrawerActivity. It also opens the deep links it is started
 * with.
 */
public class MainActivity extends HomeDrawerActivity {
    static final String TAG5 = MainActivity.class.getSimpleName();

    private static MainActivity instance;
    public static Context appContext;
    public static PlaylistManager initializer;
    public static SlidingDrawLayout slidingDrawer;
    public static HeaderLayout headerLayout;
    public static LinearLayout adsLayout;
    public static int sharedCounter;
    public static RemoteViews notificationViews;
    public static NotificationCompat.Builder notificationBuilder;

    // page positions, -1 while the page is not shown
    public static int positionNotzz = -1;
    public static int positionArticonFragment = -1;
    public static int positionWebFragment = -1;
    public static int positionImage = -1;

    public MainTabs pageManager;
    public ProgressDialog progressDialog;
    public WebViewBean deepLinkData;
    public boolean sharedFlag;
    public BannerAd spotifyHelper;
    boolean drawerWasOpen;
    boolean imageSelected;

    private final Handler handler = new Handler();
    private Intent pendingIntent;
    private MainActivity$4 closeReceiver;
    private MainActivity$5 packageReceiver;
    private MainActivity$7 waitReceiver;

    public static MainActivity getInstance() {
        return instance;
    }

    public static HeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    /** Called once the banner has been set up; there is nothing left to do then. */
    public static void doNothing() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        getLayoutInflater().inflate(R.layout.activity_main, contentFrame, true);
        initSdk();

        AppBarHelper.setLayout((AppBarLayout) findViewById(R.id.appBarLayout));
        headerLayout = (HeaderLayout) findViewById(R.id.header_layout);
        headerLayout.setBtnPlaylistSlidingOnClickListener(new MainActivity$17(this));
        headerLayout.setBtnHeartClickListener(new MainActivity$18(this));
        headerLayout.setEmojiOnClickListener(new MainActivity$19(this));
        headerLayout.setSuperFanOnClickListener(new MainActivity$20(this));
        findViewById(R.id.btnMenu).setOnClickListener(new MainActivity$3(this));

        slidingDrawer = (SlidingDrawLayout) findViewById(R.id.slidingdraw);
        slidingDrawer.setIOnOpenListener(new MainActivity$22(this));
        slidingDrawer.setIOnCloseListener(new MainActivity$23(this));
        ((PlayPanelLayout) findViewById(R.id.play_panel)).setBtnPlaylistClickListener(new MainActivity$21(this));

        // the playlist is loaded once per process, then bound to the drawer's list
        initializer = PlaylistManager.getInstance();
        initializer.init(this);
        runOnUiThread(new MainActivity$1(this));
        initializer.bindListView(this);
        SlidingDrawLayout.playlistView = initializer.listView;
        // the playlist then follows the server's content when the server has a newer version
        new ServerContentCheckTask(ServerContentSync.getInstance(), (byte) 0).execute(ServerContentSync.getInstance().getDynamicUrl());

        adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
        adsLayout.post(new MainActivity$2(this));
        // the native ad loaders that the feed and video lists take their ads from
        AdManagerHub.getInstance().initAdManager(this, "feed");
        AdManagerHub.getInstance().initAdManager(this, "video");

        pageManager = new MainTabs(this);
        for (int i = 0; i < MainTabs.fragments.size(); i++) {
            Fragment fragment = MainTabs.fragments.get(i);
            if (fragment instanceof NotzzFragment) positionNotzz = i;
            else if (fragment instanceof ActionFragment) positionArticonFragment = i;
            else if (fragment instanceof SocialMediaFragment) positionWebFragment = i;
            else if (fragment instanceof ImageFragment) positionImage = i;
        }

        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_player);
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push_icon)
                .setContent(notificationViews).setOngoing(true);
        // the music service posts the player notification from now on, until it is destroyed
        app.notificationEnabled = true;

        closeReceiver = new MainActivity$4(this);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(getPackageName() + mobi.quarador.music.standard.util.ActionNames.CLOSE_ACTIVE_SUFFIX);
        closeFilter.addAction(getPackageName() + mobi.quarador.music.standard.util.ActionNames.LYRICS_CHANGE_SUFFIX);
        closeFilter.addAction(mobi.quarador.music.standard.util.ActionNames.CLOSE_ACTIVE);
        register(closeReceiver, closeFilter, true);
        packageReceiver = new MainActivity$5(this);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        register(packageReceiver, packageFilter, true);
        waitReceiver = new MainActivity$7(this);
        register(waitReceiver, new IntentFilter("notify_enable_wait"), false);

        app.checkInternetAvailable(true, this);
        EventBus.getDefault().register(this);
        openIntent(getIntent());
        AudioHelper.startMusicService(this);
    }

    private void register(android.content.BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerLayout.refresh();
        refreshHeader(HeaderLayout.subtitleText);
        openDeepLink(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(closeReceiver);
        unregisterReceiver(packageReceiver);
        unregisterReceiver(waitReceiver);
        handler.removeCallbacksAndMessages(null);
        sendTracking(null, null, null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Opens what the launching intent asks for: a notification's page, the menu, the articons or an app link. */
    private void openIntent(Intent intent) {
        String function = intent.getStringExtra("gcmFunction");
        if (intent.hasExtra("menuToMain") || "playlist".equals(function)) {
            slidingDrawer.open();
        } else if ("notzz".equals(function) && positionNotzz != -1) {
            pageManager.selectPage(positionNotzz);
        } else if (intent.getBooleanExtra("mainToMenu", false)) {
            drawerHelper.drawerLayout.openDrawer(drawerHelper.navigationView);
        }
        // the chat head opens the articons to share into the chat app it floats over
        if (mobi.quarador.music.standard.util.ActionNames.START_ART_ICON_PAGE.equals(intent.getAction())) {
            startActivity(new Intent(this, ArticonActivity.class));
        }

        Uri data = intent.getData();
        if (data == null || !data.isHierarchical() || !mobi.quarador.music.standard.application.SysApplication.isDeepLink(data.toString())) {
            return;
        }
        Map<String, String> extras = new HashMap<String, String>();
        for (String key : data.getQueryParameterNames()) {
            extras.put(key, data.getQueryParameter(key));
        }
        String open = extras.get("open");
        if ("open_reward".equals(open)) {
            extras.put("account", UserAccount.instance.getUserAccount());
            new MainActivity$13(this, newWaitDialog(), extras, extras.get("rewardid")).execute();
        } else if ("open_articon".equals(open)) {
            new MainActivity$8(this, newWaitDialog(), extras).execute();
        } else if ("open_playlist".equals(open)) {
            handler.post(new MainActivity$11(this, extras));
        } else if ("open_video".equals(open)) {
            handler.post(new MainActivity$14(this, pageManager.pager, extras.get("youtubeid")));
        } else if ("open_notzz".equals(open)) {
            handler.post(new MainActivity$10(this, extras));
        }
    }

    private ProgressDialog newWaitDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.uv_loading));
        return dialog;
    }

    /** Opens the page of a deep link the splash screen or the engagement check left behind. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openDeepLink(EmptyMarkerP event) {
        DeepLink deepLink = app.deepLink;
        if (deepLink == null || deepLink.pageType == null) {
            return;
        }
        app.deepLink = null;
        try {
            switch (deepLink.pageType) {
                case SINGLE_PAGE:
                    NotzzFragment.loadNotzzSingle(this, Long.parseLong(deepLink.segment4));
                    break;
                case COMMENT_PAGE:
                    NotzzFragment.openLastCommentReply(this, Long.parseLong(deepLink.segment4), deepLink.inputMode, ScreenType.DEEP_LINK, -1L);
                    break;
                case REPLY_PAGE:
                    long notzzId = Long.parseLong(deepLink.segment4);
                    long commentId = Long.parseLong(deepLink.segment6);
                    long mentionUserId = deepLink.segment8 != null ? Long.parseLong(deepLink.segment8) : 0L;
                    new MainActivity$15(this, commentId, mentionUserId, deepLink.inputMode).execute(new Long[]{notzzId, commentId});
                    break;
                case FANFEED_SINGLE_PAGE:
                    startActivity(mobi.quarador.music.standard.util.NavigationHelper.buildActivityIntent(this, FanFeedSingleActivity.class)
                            .putExtra("fanFeedId", Long.parseLong(deepLink.segment4)).putExtra("isPopupSuperstarExplain", false));
                    break;
                case FANFEED_COMMENT_PAGE:
                    mobi.quarador.music.standard.util.NavigationHelper.openFanFeedComment(this, Long.parseLong(deepLink.segment4), 0L, null);
                    break;
                case FANFEED_REPLY_PAGE:
                    mobi.quarador.music.standard.util.NavigationHelper.openFanFeedReply(this, Long.parseLong(deepLink.segment4), Long.parseLong(deepLink.segment6));
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            android.util.Log.e(TAG5, "openDeepLink - " + e);
        }
    }

    /** Shows the hearts count of the prefs in the given view, on the UI thread. */
    public final void refreshHeader(TextView textView) {
        runOnUiThread(new HeartsCounterUpdater(this, textView));
    }

    /** Updates the fab icons; posted, so it may be called while the tabs are still being built. */
    public final void resetFabImage2(boolean playing) {
        MainActivity$6 update = new MainActivity$6(this);
        update.playing = playing;
        handler.post(update);
    }

    /** Marks the playlist button, e.g. when a music sync brought new songs. */
    public final void setImageSelected(boolean selected) {
        imageSelected = selected;
        View playlistButton = findViewById(R.id.btnPlaylist);
        if (playlistButton != null) {
            playlistButton.setSelected(selected);
        }
    }

    /** While the playlist drawer covers the pages, the current page is not shown to the user. */
    final void switchFragment(boolean drawerOpen) {
        Fragment fragment = MainTabs.getFragment(pageManager.getCurrentPosition());
        if (fragment != null) {
            fragment.setUserVisibleHint(!drawerOpen);
        }
    }

    final void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }

    /** Starts the intent once storage may be written, asking for it first if needed. */
    public final void startIntentAfterPermission(Intent intent) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            pendingIntent = intent;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /** Asks for storage so the local songs of the playlist can be read. */
    public final void askWriteExternalStorage() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            pendingIntent = null;
            return;
        }
        if (requestCode == 1 && pendingIntent != null) {
            startActivity(pendingIntent);
            pendingIntent = null;
        } else if (requestCode == 2 && SlidingDrawLayout.playlistView != null) {
            SlidingDrawLayout.playlistView.post(new MainActivity$9(this));
        }
    }
}
