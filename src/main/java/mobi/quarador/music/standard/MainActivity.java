/*
 * Builds the main screen in onCreate in a fixed order: layout into the drawer frame, header and
 * drawer listeners, playlist loading, ad managers, tab pages, the player notification, broadcast
 * receivers, EventBus, and finally the launching intent. Static fields expose the single live
 * instance and its views to other classes. Page positions stay -1 until onCreate finds the
 * matching fragment, and the deep-link openers check them. Deep links arrive two ways: as query
 * parameters on the launching intent, which are dispatched to tasks or handler-posted runnables,
 * and as app.deepLink, which is consumed on every resume or EmptyMarkerP event.
 */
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.service.MusicService;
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
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.ads.AdCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.mainView.PageRefreshCallback;
import mobi.quarador.music.standard.mainView.PageSwitchCallback;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.YouTubeViewActivity;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: header, tab pager with its fabs, the playlist drawer, the play panel and the
 * banner, inside the side menu of HomeDrawerActivity. It also opens the deep links it is started
 * with.
 */
public class MainActivity extends HomeDrawerActivity {
    /**
     * Log tag used by this class and all its nested classes.
     */
    static final String TAG5 = MainActivity.class.getSimpleName();

    /**
     * Set in onCreate. onDestroy clears it only if it still points to this activity, so a newer
     * instance created first is not wiped out.
     */
    private static MainActivity instance;
    public static Context appContext;
    public static PlaylistManager initializer;
    public static SlidingDrawLayout slidingDrawer;
    public static HeaderLayout headerLayout;
    public static LinearLayout adsLayout;
    /**
     * Holds the ads bar height in pixels, written by AdsHeightSaver after the first layout pass.
     */
    public static int sharedCounter;
    /**
     * Created in each onCreate and kept in static fields so that code outside this activity can
     * reach the player notification's views and builder.
     */
    public static RemoteViews notificationViews;
    public static NotificationCompat.Builder notificationBuilder;

    // page positions, -1 while the page is not shown
    public static int positionNotzz = -1;
    public static int positionArticonFragment = -1;
    public static int positionWebFragment = -1;
    public static int positionImage = -1;

    /**
     * Owns the tab pager. It is built after the ad managers and before the page positions are
     * scanned.
     */
    public MainTabs pageManager;
    /**
     * The wait dialog controlled by WaitDialogReceiver; it is null while none has been created.
     */
    public ProgressDialog progressDialog;
    public WebViewBean deepLinkData;
    public boolean sharedFlag;
    public BannerAd spotifyHelper;
    boolean drawerWasOpen;
    /**
     * Mirrors the playlist button's selected state. While it is true, FabImageUpdater leaves the
     * feed fab icon alone.
     */
    boolean imageSelected;

    /**
     * Main-thread handler for deferred work. onDestroy removes everything still queued on it.
     */
    private final Handler handler = new Handler();
    /**
     * Intent waiting for the answer to storage request code 1. It is cleared on denial or once it
     * has been started.
     */
    private Intent pendingIntent;
    /**
     * The receivers are kept so that onDestroy can unregister the very same objects.
     */
    private CloseAndLyricsReceiver closeReceiver;
    private PackageChangeReceiver packageReceiver;
    private WaitDialogReceiver waitReceiver;

    /**
     * Returns the live instance, or null before any onCreate and after the current instance's
     * onDestroy.
     */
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
        // contentFrame, drawerHelper, app, prefs and prefsHelper are fields of HomeDrawerActivity,
        // and this class uses them only after super.onCreate.
        super.onCreate(savedInstanceState);
        // Set early so that listeners created below, and runnables posted later, can reach this
        // activity through getInstance.
        instance = this;
        // the hub's fan feed tab (and its camera button); nothing else switches it
        SocialMediaFragment.fanFeedEnabled = true;
        appContext = getApplicationContext();
        // Inflates into contentFrame with attachToRoot true, so the findViewById calls below find
        // the main views.
        getLayoutInflater().inflate(R.layout.activity_main, contentFrame, true);
        initSdk();

        AppBarHelper.setLayout((AppBarLayout) findViewById(R.id.appBarLayout));
        headerLayout = (HeaderLayout) findViewById(R.id.header_layout);
        headerLayout.setBtnPlaylistSlidingOnClickListener(new HeaderMenuCallback(this));
        headerLayout.setBtnHeartClickListener(new HeartButtonCallback(this));
        headerLayout.setEmojiOnClickListener(new MainActivity$19(this));
        headerLayout.setSuperFanOnClickListener(new MainActivity$20(this));
        findViewById(R.id.btnMenu).setOnClickListener(new MenuButtonClickListener(this));

        // The drawer's open and close listeners are attached before the playlist list view is
        // bound into it.
        slidingDrawer = (SlidingDrawLayout) findViewById(R.id.slidingdraw);
        slidingDrawer.setIOnOpenListener(new MainActivity$22(this));
        slidingDrawer.setIOnCloseListener(new MainActivity$23(this));
        ((PlayPanelLayout) findViewById(R.id.play_panel)).setBtnPlaylistClickListener(new MainActivity$21(this));

        // the playlist is loaded once per process, then bound to the drawer's list
        initializer = PlaylistManager.getInstance();
        initializer.init(this);
        // Because onCreate already runs on the UI thread, runOnUiThread executes the loader
        // immediately, so data is loaded before bindListView.
        runOnUiThread(new PlaylistDataLoader(this));
        initializer.bindListView(this);
        // Stores the playlist list view where SlidingDrawLayout, onRequestPermissionsResult and
        // MyMusicGroupExpander look for it.
        SlidingDrawLayout.playlistView = initializer.listView;
        // the playlist then follows the server's content when the server has a newer version
        new ServerContentCheckTask(ServerContentSync.getInstance(), (byte) 0).execute(ServerContentSync.getInstance().getDynamicUrl());

        adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
        // Posted so the height is read after the first layout pass; reading it directly here would
        // give 0.
        adsLayout.post(new AdsHeightSaver(this));
        // the native ad loaders that the feed and video lists take their ads from
        AdManagerHub.getInstance().initAdManager(this, "feed");
        AdManagerHub.getInstance().initAdManager(this, "video");

        // The loop below reads MainTabs.fragments right after MainTabs is built and records each
        // known page type's index. For example, an ImageFragment at index 3 sets positionImage to
        // 3, and a type that appears twice keeps its last index.
        pageManager = new MainTabs(this);
        for (int i = 0; i < MainTabs.fragments.size(); i++) {
            Fragment fragment = MainTabs.fragments.get(i);
            if (fragment instanceof NotzzFragment) positionNotzz = i;
            else if (fragment instanceof ActionFragment) positionArticonFragment = i;
            else if (fragment instanceof SocialMediaFragment) positionWebFragment = i;
            else if (fragment instanceof ImageFragment) positionImage = i;
        }

        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_player);
        // setOngoing(true) marks the player notification as one the user cannot swipe away.
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.push_icon)
                .setContent(notificationViews).setOngoing(true);
        // the music service posts the player notification from now on, until it is destroyed
        app.notificationEnabled = true;

        // The own-package close and lyrics actions and the global CLOSE_ACTIVE action share one
        // receiver. It is registered exported, so broadcasts from other apps can reach it.
        closeReceiver = new CloseAndLyricsReceiver(this);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(getPackageName() + mobi.quarador.music.standard.util.ActionNames.CLOSE_ACTIVE_SUFFIX);
        closeFilter.addAction(getPackageName() + mobi.quarador.music.standard.util.ActionNames.LYRICS_CHANGE_SUFFIX);
        closeFilter.addAction(mobi.quarador.music.standard.util.ActionNames.CLOSE_ACTIVE);
        register(closeReceiver, closeFilter, true);
        packageReceiver = new PackageChangeReceiver(this);
        // Package add and remove broadcasts carry a package: data Uri, so the filter needs the
        // package scheme or it would match nothing.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        register(packageReceiver, packageFilter, true);
        waitReceiver = new WaitDialogReceiver(this);
        // Local broadcasts never leave the process, so this receiver needs no export flag.
        LocalBroadcastManager.getInstance(this).registerReceiver(waitReceiver, new IntentFilter("notify_enable_wait"));

        app.checkInternetAvailable(true, this);
        // Registration lets openDeepLink receive EmptyMarkerP events on the main thread until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Runs after the pages, drawer and positions exist, because openIntent selects pages,
        // opens drawers and posts openers that read the positions.
        openIntent(getIntent());
        AudioHelper.startMusicService(this);
        // the service plays on its own when "play music on start" is switched on
        startService(new Intent(this, MusicService.class).setAction(ActionNames.PLAY_SERVICE));
    }

    /**
     * The flag overload exists from API 33. Older releases use the two-argument form, in which the
     * exported argument is ignored.
     */
    private void register(android.content.BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen comes back, the header and hearts count are refreshed and any deep
        // link left in app.deepLink since the last resume is consumed. Passing null is fine
        // because openDeepLink never reads its event.
        super.onResume();
        headerLayout.refresh();
        refreshHeader(HeaderLayout.subtitleText);
        openDeepLink(null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters everything onCreate registered. The handler purge stops queued fab updates
        // and deep-link openers from running against a destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(closeReceiver);
        unregisterReceiver(packageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(waitReceiver);
        handler.removeCallbacksAndMessages(null);
        sendTracking(null, null, null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Opens what the launching intent asks for: a notification's page, the menu, the articons or an app link. */
    private void openIntent(Intent intent) {
        // gcmFunction names the page a notification wants. Both menuToMain and the value playlist
        // open the playlist drawer.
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
        // Only hierarchical URIs can supply query parameters; getQueryParameterNames throws on
        // opaque ones, so those are filtered out first.
        if (data == null || !data.isHierarchical() || !mobi.quarador.music.standard.application.SysApplication.isDeepLink(data.toString())) {
            return;
        }
        // Each query parameter becomes one map entry. A repeated key keeps its first value, since
        // getQueryParameter returns the first occurrence.
        Map<String, String> extras = new HashMap<String, String>();
        for (String key : data.getQueryParameterNames()) {
            extras.put(key, data.getQueryParameter(key));
        }
        // open picks the target, and an unknown or absent value opens nothing. For example,
        // open=open_video&youtubeid=abc posts a VideoDeepLinkOpener for video abc.
        String open = extras.get("open");
        if ("open_reward".equals(open)) {
            // The reward request also carries the current user's account, added to the same map
            // that is sent to the server.
            extras.put("account", UserAccount.instance.getUserAccount());
            new RewardDeepLinkTask(this, newWaitDialog(), extras, extras.get("rewardid")).execute();
        } else if ("open_articon".equals(open)) {
            new ArticonDeepLinkTask(this, newWaitDialog(), extras).execute();
        } else if ("open_playlist".equals(open)) {
            // The playlist, video and notzz openers are posted rather than run, so they execute
            // after the current message, that is after onCreate has returned.
            handler.post(new PlaylistDeepLinkOpener(this, extras));
        } else if ("open_video".equals(open)) {
            handler.post(new VideoDeepLinkOpener(this, pageManager.pager, extras.get("youtubeid")));
        } else if ("open_notzz".equals(open)) {
            handler.post(new NotzzDeepLinkOpener(this, extras));
        }
    }

    /**
     * Each deep-link task gets its own dialog, separate from the progressDialog field that
     * WaitDialogReceiver uses.
     */
    private ProgressDialog newWaitDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.uv_loading));
        return dialog;
    }

    /** Opens the page of a deep link the splash screen or the engagement check left behind. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openDeepLink(EmptyMarkerP event) {
        // The link is cleared before it is handled, so a link that fails to parse is dropped
        // rather than retried on the next resume.
        DeepLink deepLink = app.deepLink;
        if (deepLink == null || deepLink.pageType == null) {
            return;
        }
        app.deepLink = null;
        try {
            switch (deepLink.pageType) {
                case SINGLE_PAGE:
                    // segment4, segment6 and segment8 are parsed as ids. A non-numeric segment
                    // lands in the catch below and the link is ignored.
                    NotzzFragment.loadNotzzSingle(this, Long.parseLong(deepLink.segment4));
                    break;
                case COMMENT_PAGE:
                    NotzzFragment.openLastCommentReply(this, Long.parseLong(deepLink.segment4), deepLink.inputMode, ScreenType.DEEP_LINK, -1L);
                    break;
                case REPLY_PAGE:
                    long notzzId = Long.parseLong(deepLink.segment4);
                    long commentId = Long.parseLong(deepLink.segment6);
                    // A missing segment8 means no mention. The value 0 makes ReplyDeepLinkTask
                    // open the reply page without a mention.
                    long mentionUserId = deepLink.segment8 != null ? Long.parseLong(deepLink.segment8) : 0L;
                    // The notzz id reaches the task only through the execute arguments; the
                    // comment id goes through both the constructor and execute.
                    new ReplyDeepLinkTask(this, commentId, mentionUserId, deepLink.inputMode).execute(new Long[]{notzzId, commentId});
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
        // The update runs on the UI thread, so callers on background threads may use this method.
        runOnUiThread(new HeartsCounterUpdater(this, textView));
    }

    /** Updates the fab icons; posted, so it may be called while the tabs are still being built. */
    public final void resetFabImage2(boolean playing) {
        // Each call posts a new updater, so rapid calls are applied in order and the last state
        // wins.
        FabImageUpdater update = new FabImageUpdater(this);
        update.playing = playing;
        handler.post(update);
    }

    /** Marks the playlist button, e.g. when a music sync brought new songs. */
    public final void setImageSelected(boolean selected) {
        imageSelected = selected;
        // The button may be missing from the layout. In that case the view is skipped but the flag
        // is still kept for FabImageUpdater.
        View playlistButton = findViewById(R.id.btnPlaylist);
        if (playlistButton != null) {
            playlistButton.setSelected(selected);
        }
    }

    /** While the playlist drawer covers the pages, the current page is not shown to the user. */
    final void switchFragment(boolean drawerOpen) {
        // With the drawer open, the current page gets a false visible hint. A position with no
        // fragment is skipped.
        Fragment fragment = MainTabs.getFragment(pageManager.getCurrentPosition());
        if (fragment != null) {
            fragment.setUserVisibleHint(!drawerOpen);
        }
    }

    /**
     * Removes this app's notification with id 1.
     */
    final void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
    }

    /** Starts the intent once storage may be written, asking for it first if needed. */
    public final void startIntentAfterPermission(Intent intent) {
        // If storage is already granted, the intent starts at once. Otherwise it is parked in
        // pendingIntent and started from onRequestPermissionsResult under request code 1. A second
        // call before the answer replaces the parked intent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            pendingIntent = intent;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /** Asks for storage so the local songs of the playlist can be read. */
    public final void askWriteExternalStorage() {
        // Uses request code 2, which onRequestPermissionsResult answers by expanding the
        // playlist's group 1 rather than starting an intent.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted. Both that case and a denial drop any
        // parked intent, whatever the request code.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            pendingIntent = null;
            return;
        }
        if (requestCode == 1 && pendingIntent != null) {
            startActivity(pendingIntent);
            pendingIntent = null;
        } else if (requestCode == 2 && SlidingDrawLayout.playlistView != null) {
            // Posted to the list view, so the expansion runs on its thread after any pending work
            // already queued on that view.
            SlidingDrawLayout.playlistView.post(new MyMusicGroupExpander(this));
        }
    }

    /**
     * Loads the playlist data through the shared PlaylistManager; posted from onCreate but
     * executed at once on the UI thread.
     */
    static final class PlaylistDataLoader implements Runnable {
        final MainActivity activity;

        PlaylistDataLoader(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void run() {
            // The flag check keeps initialize from running a second time once it has completed.
            if (!MainActivity.initializer.initialized) {
                MainActivity.initializer.initData(false);
            }
        }
    }

    /**
     * Copies the ads bar's laid-out height into sharedCounter once the view has been measured.
     */
    static final class AdsHeightSaver implements Runnable {
        final MainActivity activity;

        AdsHeightSaver(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void run() {
            // Saves the ads bar height for later layout use; a null layout leaves the old value
            // unchanged.
            if (MainActivity.adsLayout != null) {
                MainActivity.sharedCounter = MainActivity.adsLayout.getHeight();
            }
        }
    }

    /**
     * Counts the menu tap for statistics and analytics, then toggles the side menu. The login item
     * is refreshed only when the menu is about to open.
     */
    static final class MenuButtonClickListener implements View.OnClickListener {
        final MainActivity activity;

        MenuButtonClickListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onClick(View view) {
            SysApplication.incrementKeyCount("R03");
            AmplitudeUtils.calcData("MenuButton_withoutN");
            AmplitudeUtils.resetMainEvents();
            if (this.activity.drawerHelper.navigationView.isShown()) {
                this.activity.drawerHelper.drawerLayout.closeDrawers();
                return;
            }
            this.activity.drawerHelper.updateLoginItem();
            this.activity.drawerHelper.drawerLayout.openDrawer(this.activity.drawerHelper.navigationView);
        }
    }

    /**
     * Handles three actions: the own-package close, the own-package lyrics change, and a global
     * close that names the sending package in an extra.
     */
    static final class CloseAndLyricsReceiver extends BroadcastReceiver {
        final MainActivity activity;

        CloseAndLyricsReceiver(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String TAG5 = MainActivity.TAG5;
            new StringBuilder("onReceive==").append(intent.getAction());
            // The action is compared as a dereferenced value, so a broadcast without an action throws
            // here.
            if (intent.getAction().equals(this.activity.getPackageName() + ActionNames.CLOSE_ACTIVE_SUFFIX)) {
                String TAG52 = MainActivity.TAG5;
                this.activity.app.closingApp = true;
                // closingApp is set before shutdown and finish so other code can tell this is an
                // intentional close.
                SysApplication.getInstance().finishAllActivities();
                this.activity.buildTrackingJson();
                this.activity.finish();
            } else if (intent.getAction().equals(this.activity.getPackageName() + ActionNames.LYRICS_CHANGE_SUFFIX)) {
                // pageManager is null only before onCreate builds it, so early broadcasts never
                // reach the tabs.
                if (this.activity.pageManager != null) {
                    // Lyrics are only refreshed when the image page holds an ImageFragment with its
                    // lyrics view created.
                    Fragment fragmentLyrics = MainTabs.getFragment(MainActivity.positionImage);
                    if (fragmentLyrics != null && (fragmentLyrics instanceof ImageFragment)) {
                        ImageFragment imageFragment = (ImageFragment) fragmentLyrics;
                        if (imageFragment.lyricsText != null) {
                            // An empty photo URI leaves the previous image in place.
                            String imageUri = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().getCurrentSongPhoto();
                            if (!TextUtils.isEmpty(imageUri)) {
                                Uri uri = Uri.parse(imageUri);
                                imageFragment.mainImage.setImageURI(uri);
                            }
                            String lyrics = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().getCurrentServerLyric();
                            TextView lyricsView;
                            CharSequence text;
                            // Lyrics priority is current lyrics, then the fragment's "lyrics" resource
                            // id if positive, then the description, then empty text.
                            if (!TextUtils.isEmpty(lyrics)) {
                                lyricsView = imageFragment.lyricsText;
                                text = Html.fromHtml(lyrics);
                            } else {
                                // fall back to the bundled lyrics resource, then to the song description
                                int lyricsRes = imageFragment.preferences.getInt("lyrics", 0);
                                if (lyricsRes > 0) {
                                    lyricsView = imageFragment.lyricsText;
                                    text = Html.fromHtml(imageFragment.getString(lyricsRes));
                                } else {
                                    String description = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().getCurrentLyricUrl();
                                    lyricsView = imageFragment.lyricsText;
                                    // A null description clears the view by setting empty text.
                                    text = description != null ? Html.fromHtml(description) : "";
                                }
                            }
                            lyricsView.setText(text);
                            // If the view has scrolled past 78% of the header, it is snapped to the
                            // header offset; with a 500 px header, a scroll above 390 moves to 500.
                            if (imageFragment.scrollView.getScrollY() > (int) (imageFragment.mainImage.getHeight() * 0.78)) {
                                imageFragment.scrollView.scrollToOffset(imageFragment.mainImage.getHeight());
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals(ActionNames.CLOSE_ACTIVE) && intent.hasExtra(ActionNames.CLOSE_ACTIVE)) {
                String packageName = intent.getStringExtra(ActionNames.CLOSE_ACTIVE);
                String TAG53 = MainActivity.TAG5;
                // A missing extra passes hasExtra but yields a null packageName, which throws here.
                if (!packageName.equals(this.activity.getPackageName())) {
                    String TAG54 = MainActivity.TAG5;
                    new StringBuilder("== CLOSE APPLICATION == trigger by others - package: ").append(this.activity.getPackageName());
                    this.activity.cancelNotification();
                    this.activity.app.closingApp = true;
                    this.activity.buildTrackingJson();
                    this.activity.finish();
                }
            }
        }
    }

    /**
     * Receives the package add and remove broadcasts registered in onCreate.
     */
    static final class PackageChangeReceiver extends BroadcastReceiver {
        final MainActivity activity;

        PackageChangeReceiver(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // This assumes the intent carries data; a null data Uri would throw.
            if (intent != null) {
                String dataStr = intent.getData().toString();
                String TAG5 = MainActivity.TAG5;
                // Any package whose name starts with quarador.android triggers a playlist reload.
                if (dataStr.startsWith("package:quarador.android")) {
                    mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().init(false);
                }
            }
        }
    }

    /**
     * Carries the flag chosen by resetFabImage2 and applies it to all the fabs on the main thread.
     */
    static final class FabImageUpdater implements Runnable {
        boolean playing;
        final MainActivity activity;

        FabImageUpdater(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void run() {
            // The feed fab inside pageManager is updated only once the application reports the
            // feed as ready.
            if (SysApplication.getInstance().feedReady) {
                this.activity.pageManager.updateFeedFab(this.playing, false);
            }
            FloatingActionButton fab = (FloatingActionButton) this.activity.findViewById(R.id.feed_fab);
            // The feed fab icon is left unchanged while the image is being touched.
            if (fab != null && !this.activity.imageSelected) {
                int resId;
                // Icon choice checks the playing flag first for upload, then the app's isPlaying
                // for pause, then falls back to play. For example, playing false with isPlaying
                // true shows pause.
                if (this.playing) {
                    resId = R.drawable.notzz_nav_upload;
                } else if (SysApplication.getInstance().isPlaying) {
                    resId = R.drawable.notzz_nav_pause;
                } else {
                    resId = R.drawable.notzz_nav_play;
                }
                fab.setImageResource(resId);
            }
            // The live and engage fabs are updated even when the feed fab above was skipped.
            this.activity.pageManager.updateLiveFab(this.playing);
            this.activity.pageManager.updateEngageFab(this.playing);
        }
    }

    /**
     * Shows or hides the shared progressDialog when local notify_enable_wait broadcasts arrive.
     */
    static final class WaitDialogReceiver extends BroadcastReceiver {
        final MainActivity activity;

        WaitDialogReceiver(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing "enabled" extra is read as false, which dismisses the dialog.
            String action = intent.getAction();
            Boolean enable = Boolean.valueOf(intent.getBooleanExtra("enabled", false));
            String TAG5 = MainActivity.TAG5;
            new StringBuilder("notifyWaitCursor - action: ").append(action).append(", enabled: ").append(enable);
            if ("notify_enable_wait".equals(action)) {
                if (enable.booleanValue()) {
                    // Only one wait dialog exists at a time; a second enable while one is shown does
                    // nothing.
                    if (this.activity.progressDialog == null) {
                        this.activity.progressDialog = new ProgressDialog(this.activity);
                        this.activity.progressDialog.setMessage(this.activity.getString(R.string.uv_loading));
                        // A touch outside the dialog does not close it.
                        this.activity.progressDialog.setCanceledOnTouchOutside(false);
                        this.activity.progressDialog.show();
                    }
                } else if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
            }
        }
    }

    /**
     * Shows its dialog, asks the server for sticker detail using the deep link's parameters, and
     * then opens the detail screen with whatever reward text was stored.
     */
    static final class ArticonDeepLinkTask extends AsyncTask<Object, Void, Object> {

        final MainActivity activity;
        final ProgressDialog progressDialog;
        final Map map;

        ArticonDeepLinkTask(MainActivity mainActivity, ProgressDialog dialog, Map map) {
            activity = mainActivity;
            progressDialog = dialog;
            this.map = map;
        }

        // Set by the callback when the request returns a reward
        String reward = "";

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object params[]) {
            String tag = MainActivity.TAG5;
            ServerClient serverClient = activity.prefsHelper;
            // The callback receives this task so it can store the result in reward. The task returns
            // null, so reward is the only result carried to onPostExecute.
            ServerClient.fetchStickerDetail(map, new StickerDetailCallback(this));
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An empty reward, meaning the callback has not set one, skips opening the detail screen.
            if (!TextUtils.isEmpty(reward)) {
                Intent intent = new Intent(activity, DetailActivityNew.class);
                intent.putExtra("rewardToDetail", reward);
                activity.startActivity(intent);
            }
            // The dialog is dismissed whether or not a reward arrived.
            progressDialog.dismiss();
        }

        /**
         * Stores the server's answer in the task's reward field. A null answer counts as empty for
         * TextUtils.isEmpty, so nothing opens.
         */
        static final class StickerDetailCallback implements ResultCallback {
            final ArticonDeepLinkTask parent;

            StickerDetailCallback(ArticonDeepLinkTask mainActivity_8) {
                this.parent = mainActivity_8;
            }

            @Override
            public final void onResult(String str) {
                this.parent.reward = str;
            }
        }
    }

    /**
     * Runs after storage request code 2 is granted and opens the playlist's group 1 when its first
     * child is a song.
     */
    static final class MyMusicGroupExpander implements Runnable {

        final MainActivity activity;

        MyMusicGroupExpander(MainActivity mainActivity) {
            activity = mainActivity;
        }

        @Override
        public final void run() {
            try {
                // Uses the first child of group 1 to decide whether group 1 stays expanded. A missing
                // group or a non-Song child throws and is only logged.
                Song song = (Song) PlaylistManager.instance.adapter.getChild(1, 0);
                if (song != null) {
                    SlidingDrawLayout.playlistView.expandGroup(1);
                    // Only MyMusic songs keep group 1 open, scrolled to the top. Any other source
                    // collapses it again.
                    if ("MyMusic".equals(song.packageName)) {
                        SlidingDrawLayout.playlistView.setSelection(0);
                    } else {
                        SlidingDrawLayout.playlistView.collapseGroup(1);
                    }
                }
            } catch (Exception exception) {
                Log.e(MainActivity.TAG5, (new StringBuilder()).append("Exception - ex: ").append(exception).toString());
            }
        }
    }

    /**
     * Opens a single notzz post from the notzzid query parameter and records the deep link.
     */
    static final class NotzzDeepLinkOpener implements Runnable {
        final MainActivity activity;
        final Map extras;

        NotzzDeepLinkOpener(MainActivity mainActivity, Map extras) {
            this.activity = mainActivity;
            this.extras = extras;
        }

        @Override
        public final void run() {
            long notzzId = -1;
            // Deep-link notzz opening only happens when the notzz page exists, that is, its position
            // is not -1.
            if (MainActivity.positionNotzz != -1) {
                if (this.extras.get("notzzid") != null) {
                    // A non-numeric id string throws NumberFormatException here, which is caught so
                    // notzzId stays at -1.
                    try {
                        notzzId = Long.parseLong((String) this.extras.get("notzzid"));
                    } catch (NumberFormatException e) {
                        notzzId = -1;
                    }
                }
                // Zero, negative or absent ids leave notzzId at -1, so nothing opens and nothing is
                // logged.
                if (notzzId > 0) {
                    // Uses getInstance rather than the captured activity. onDestroy purges the
                    // handler before clearing the instance, so this runs only while an instance is
                    // live.
                    NotzzFragment.loadNotzzSingle(MainActivity.getInstance().getApplicationContext(), notzzId);
                    AmplitudeUtils.writeDeepLink("open_notzz&notzzid", String.valueOf(notzzId));
                    AmplitudeUtils.resetDeepLinkAndFeedEvents();
                }
            }
        }
    }

    /**
     * Plays each song whose fileName equals the songid parameter, then clicks the drawer handle.
     */
    static final class PlaylistDeepLinkOpener implements Runnable {
        final MainActivity activity;
        final Map extras;

        PlaylistDeepLinkOpener(MainActivity mainActivity, Map extras) {
            this.activity = mainActivity;
            this.extras = extras;
        }

        @Override
        public final void run() {
            // The raw playlist is iterated as Songs, so every element must be a Song.
            List songList = mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playlist;
            // A missing songid becomes the empty string, so no song matches but the drawer handle is
            // still clicked.
            String songId = this.extras.get("songid") != null ? (String) this.extras.get("songid") : "";
            String TAG5 = MainActivity.TAG5;
            // There is no break, so every song whose fileName equals the id is selected and played in
            // turn.
            for (Song song : (List<Song>) songList) {
                String fileName = song.fileName;
                if (!TextUtils.isEmpty(songId) && songId.equals(fileName)) {
                    song.selected = true;
                    // The adapter is notified so the selected flag shows in the list before
                    // playback starts.
                    mobi.quarador.music.aggregate.PlaylistManager.instance.adapter.notifyDataSetChanged();
                    mobi.quarador.music.aggregate.playlist.PlaylistManager.getExistingInstance().playSong(song);
                    AmplitudeUtils.writeDeepLink("open_playlist&songid", songId);
                    AmplitudeUtils.resetDeepLinkAndFeedEvents();
                }
            }
            // The drawer handle is clicked whether or not a matching song was found.
            SlidingDrawLayout.handleView.performClick();
        }
    }

    /**
     * Public so that ad code outside this class can report banner results to the activity.
     */
    public static final class BannerAdCallback implements AdCallback {
        final MainActivity activity;

        public BannerAdCallback(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        /**
         * Both callbacks only read the tag, so ad load success and failure have no visible effect.
         */
        @Override
        public final void onAdLoaded() {
            String TAG5 = MainActivity.TAG5;
        }

        @Override
        public final void onAdFailed() {
            String TAG5 = MainActivity.TAG5;
        }
    }

    /**
     * Fetches the item list in the background, then opens the detail screen for the matching reward
     * while a progress dialog is shown.
     */
    static final class RewardDeepLinkTask extends AsyncTask<Object, Void, Object> {
        final MainActivity activity;
        final ProgressDialog dialog;
        final Map extras;
        /**
         * Stays empty until RewardListCallback finds a match; onPostExecute treats empty as no
         * match.
         */
        String rewardJson = "";
        /**
         * Compared as text with each entry's item_id. For example, rewardid 12 matches item_id 12
         * given either as a number or as a string, since get(...).toString() gives 12 for both.
         */
        final String rewardId;

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // An empty rewardJson means no match or a parse failure; only the dialog is dismissed
            // then.
            if (!TextUtils.isEmpty(this.rewardJson)) {
                String TAG5 = MainActivity.TAG5;
                new StringBuilder("mJsonMap ==").append(this.rewardJson);
                Intent intent = new Intent(this.activity, DetailActivityNew.class);
                intent.putExtra("rewardToDetail", this.rewardJson);
                this.activity.startActivity(intent);
                AmplitudeUtils.writeDeepLink("open_reward&rewardid", this.rewardId);
                AmplitudeUtils.resetDeepLinkAndFeedEvents();
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog must be non-null here, although onPostExecute checks for null.
            this.dialog.show();
        }

        RewardDeepLinkTask(MainActivity mainActivity, 
        						ProgressDialog progressDialog, Map extras, String rewardId) {
            super();
            this.activity = mainActivity;
            this.dialog = progressDialog;
            this.extras = extras;
            this.rewardId = rewardId;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // rewardJson is set by the callback, so this relies on fetchItemList calling back before
            // returning; an asynchronous callback would leave it empty in onPostExecute.
            ServerClient.fetchItemList(this.extras, new RewardListCallback(this));
            return null;
        }

        static final class RewardListCallback implements ResultCallback {
            final RewardDeepLinkTask task;

            RewardListCallback(RewardDeepLinkTask mainActivity_13) {
                this.task = mainActivity_13;
            }

            /**
             * Looks for the entry whose item_id equals the task's rewardId and stores it as JSON on the
             * task.
             */
            @Override
            public final void onResult(String str) {
                try {
                    // A non-array answer throws JSONException and is logged. An entry without
                    // item_id also throws and ends the search.
                    JSONArray jSONArray = new JSONArray(str);
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                        if (this.task.rewardId.equals(jSONObject.get("item_id").toString())) {
                            this.task.rewardJson = jSONObject.toString();
                            // The first match wins; later duplicates with the same item_id are ignored.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON, rewardJson stays empty, so onPostExecute opens nothing.
                    Log.e(MainActivity.TAG5, "JSONException ==" + e);
                }
            }
        }
    }

    /**
     * Switches the pager to the web page and starts the video player with the youtubeid parameter.
     */
    static final class VideoDeepLinkOpener implements Runnable {
        final MainActivity activity;
        final ViewPager pager;
        final String videoId;

        VideoDeepLinkOpener(MainActivity mainActivity, ViewPager viewPager, String videoId) {
            this.activity = mainActivity;
            this.pager = viewPager;
            this.videoId = videoId;
        }

        @Override
        public final void run() {
            // Does nothing when the web fragment page is absent (position -1).
            if (MainActivity.positionWebFragment != -1) {
                this.pager.setCurrentItem(MainActivity.positionWebFragment);
                Intent intent = new Intent(this.activity, YouTubeViewActivity.class);
                intent.putExtra("videoId", this.videoId);
                this.activity.startActivity(intent);
                AmplitudeUtils.writeDeepLink("open_video&youtubeid", this.videoId);
                AmplitudeUtils.resetDeepLinkAndFeedEvents();
            }
        }
    }

    /**
     * Loads a comment by notzz id and comment id, then opens its reply page from a deep link.
     */
    static final class ReplyDeepLinkTask extends AsyncTask {
        long notzzId;
        final MainActivity activity;
        final long commentId;
        /**
         * Comes from the deep link's inputMode, and matters only when a positive mention user id
         * is given.
         */
        final boolean mentionEnabled;
        final String mentionName;
        final long mentionUserId;

        @Override
        protected final void onPostExecute(Object obj) {
            CommentBean commentBean = (CommentBean) obj;
            super.onPostExecute(commentBean);
            // A null result means the comment could not be found, and the user gets a toast instead.
            if (commentBean == null) {
                // The duration 0 is Toast.LENGTH_SHORT.
                ToastHelper.makeToast(MainActivity.appContext, this.activity.getString(R.string.post_not_exist), 0).show();
            } else if (this.mentionUserId > 0 && !TextUtils.isEmpty(this.mentionName)) {
                ScreenType screentype = ScreenType.DEEP_LINK;
                long userId = this.mentionUserId;
                NotzzFragment.openReplyPage(this.activity, commentBean, true, screentype, userId, this.mentionName);
            } else if (this.mentionUserId <= 0 || !this.mentionEnabled) {
                NotzzFragment.openReplyPage(this.activity, commentBean, false, ScreenType.DEEP_LINK, 0, null);
            } else {
                // Reached when mentions are enabled with a positive user id, with a null name.
                NotzzFragment.openReplyPage(this.activity, commentBean, true, ScreenType.DEEP_LINK, this.mentionUserId, this.mentionName);
            }
        }

        ReplyDeepLinkTask(
        		MainActivity mainActivity, long commentId, long mentionUserId, boolean mentionEnabled) {
            super();
            this.activity = mainActivity;
            this.commentId = commentId;
            this.mentionUserId = mentionUserId;
            this.mentionName = null;
            this.mentionEnabled = mentionEnabled;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // The execute arguments must be two Longs: index 0 is the notzz id and index 1 is the
            // comment id.
            Long[] notzzId = (Long[]) objArr;
            String TAG5 = MainActivity.TAG5;
            // This is built before notzzId is assigned, so it shows the previous value, 0 on first
            // run.
            new StringBuilder("notzzId = ").append(this.notzzId).append(", commentId = ").append(this.commentId).append(", mentionUserId = ").append(this.mentionUserId).append(", mentionName = ").append(this.mentionName);
            this.notzzId = notzzId[0].longValue();
            // The query runs on the background thread. Its result, possibly null, is what
            // onPostExecute receives.
            return DynamoDbManager.instance.queryCommentById2(this.notzzId, notzzId[1].longValue());
        }
    }

    /**
     * Wired to the header's playlist sliding button; it toggles the side menu like
     * MenuButtonClickListener but without counting the tap.
     */
    static final class HeaderMenuCallback implements PageSwitchCallback {
        final MainActivity activity;

        HeaderMenuCallback(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onPageSwitch() {
            // Acts as a toggle: it hides a visible drawer, or else prepares the drawer and then shows
            // it.
            if (this.activity.drawerHelper.navigationView.isShown()) {
                this.activity.drawerHelper.drawerLayout.closeDrawers();
                return;
            }
            this.activity.drawerHelper.updateLoginItem();
            this.activity.drawerHelper.drawerLayout.openDrawer(this.activity.drawerHelper.navigationView);
        }
    }

    /**
     * Handles the header heart tap: it records the tap through the tracking center, Amplitude and
     * the key counter, then opens history or login.
     */
    static final class HeartButtonCallback implements PageRefreshCallback {
        final MainActivity activity;

        HeartButtonCallback(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public final void onPageRefresh() {
            // The current hearts value from prefs is sent as the "stars" property of the tap event.
            SysApplication.getInstance().trackingCenter.trackEventWithProps("HeaderCreditTap", new com.talmetec.model.EventParams().putParam("stars", this.activity.prefsHelper.formatHearts(this.activity.prefs)));
            AmplitudeUtils.calcData("ClicksOnHeartLogo");
            AmplitudeUtils.resetMainEvents();
            SysApplication.incrementKeyCount("R10");
            Intent intent;
            // Logged-out users go to login first; nextPage and the entry type let login continue to
            // the history screen.
            if (SysApplication.isLogin) {
                intent = new Intent(this.activity, HistoryActivity.class);
            } else {
                intent = new Intent(this.activity, LoginActivity.class);
                // The entry type is passed as the enum's ordinal, so it depends on the declaration
                // order of SourceType.
                intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_CENTER_STAR.ordinal());
                intent.putExtra("nextPage", "HistoryActivity");
            }
            this.activity.startActivity(intent);
        }
    }
}
