/*
 * Sets up the whole process at startup and then serves as the shared hub that screens, services
 * and tracking code reach through getInstance() and getAppContext(), both of which stay null until
 * onCreate has run. onCreate fills the config and ad config from bundled assets and saved files,
 * starts background fetches, and waits up to 3 s for those with no saved copy. It then wires the
 * singleton holders to the application context, builds the user profile and starts tracking. After
 * startup, screens read and write the public flags and counters, and prepareTrackData pauses the
 * PlaybackTracker timers and folds them and the static count maps into Tracker extra strings.
 * Login, artist and subscription state live in default shared preferences, with in-memory copies
 * that the accessors load lazily and keep in step.
 */
package mobi.quarador.music.standard.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talmetec.model.AppIdentity;
import com.talmetec.model.DemographicsUpdater;
import com.talmetec.model.UserProfile;
import com.talmetec.tracking.TrackingCenter;
import com.duowan.mobile.netroid.RequestQueue;
import com.fenretec.sdk.dev.DeviceId;
import com.fenretec.sdk.dev.Tracker;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.membership.model.MembershipServiceTicket;
import io.swagger.client.membership.model.MembershipServiceTicketContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.action.ActionApi;
import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.aggregate.playlist.SongType;
import mobi.quarador.music.aggregate.provider.AlbumHolder;
import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.PostHideGetHandler;
import mobi.quarador.music.api.PostHideListTask;
import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.download.task.DownloadNotzzTask;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.FanBoardActivity;
import mobi.quarador.music.standard.FanFeedUploadActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import mobi.quarador.music.standard.ads.BannerAd;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.env.RegionSettings;
import mobi.quarador.music.standard.event.ArtistFlagChangedEvent;
import mobi.quarador.music.standard.event.FlagHolder;
import mobi.quarador.music.standard.event.SubscriptionStatusChangedEvent;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.streaming.SoundCloudIdFetcher;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.service.ChatHeadService;
import mobi.quarador.music.standard.event2.EventQueue;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.tracking.DurationTracker;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.tracking.PlaySource;
import mobi.quarador.music.standard.tracking.TimeStats;
import mobi.quarador.music.standard.util.AESDecrypt;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.AppInfoManager;
import mobi.quarador.music.standard.util.DisplayStateManager;
import mobi.quarador.music.standard.util.ExoMusicPlayer;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.NetworkTypeUtil;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.UserPrefs;
import mobi.quarador.music.standard.util.VolleyHolder;
import mobi.quarador.music.standard.util.ads.volley.RequestQueueHolder;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.audio.AudioHelper;
import mobi.quarador.music.standard.util.f.DeepLink;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the Application, it receives the Google API client callbacks, and only the client
 * that onCreate builds for a Google login registers it.
 */
public class SysApplication extends MultiDexApplication implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static final String TAG = SysApplication.class.getSimpleName();

	// Last segment of the package name.
	public static String shortPackageName;
	/**
	 * Static copy of the "isLogin" preference, loaded in onCreate and rewritten by setLogin;
	 * isArtistLoggedIn and setArtist combine it with the artist flag.
	 */
	public static boolean isLogin;
	public static boolean switchAllNotification;
	public static boolean switchPlayOnStart;
	public static boolean switchVideoPlayOnStart;
	/**
	 * Loaded from the "userId" preference in onCreate, 0 when absent; isSubscribedUser compares a
	 * given id against it.
	 */
	public static long userId;
	public static String account;
	public static boolean sdkInitialized;
	public static String versionName;

	/**
	 * Both statics are assigned at the very start of onCreate, so code that runs before that sees
	 * null.
	 */
	private static Context appContext;
	private static SysApplication instance;
	/**
	 * Static, so it outlives an Application instance; the null check in onCreate builds the
	 * configuration and initializes ImageLoader only once per process.
	 */
	private static ImageLoaderConfiguration imageLoaderConfig;

	/**
	 * Name-to-count map filled by incrementKeyCount and setKeyCount; getTrackingString writes it
	 * out sorted by key and resetAllCounts empties it.
	 */
	public static Map<String, Integer> keyCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * eventCounts and typeCounts are written out by formatCounts and durationCounts by
	 * formatDurationCounts; each map is wrapped so that single calls lock it.
	 */
	private static Map<String, Integer> eventCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
	private static Map<String, Integer> typeCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
	private static Map<String, Integer> durationCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * Holds mixed values: incrementExtra stores Integer counts and putExtra any object.
	 * incrementExtra casts the current value to Integer, so a key it increments must only ever
	 * hold an Integer. buildExtraJson turns the map into JSON.
	 */
	private static Map<String, Object> extraParams = Collections.synchronizedMap(new HashMap<String, Object>());
	/**
	 * Created in onCreate from the asset path named by R.string.font_type, and null before that.
	 */
	public static Typeface typeface = null;
	public static Map<String, String> stringParams = Collections.synchronizedMap(new HashMap<String, String>());

	public boolean logFlagA;
	public boolean hideMusicPlayerPage;
	public boolean flagK;
	/**
	 * Pixel size of the default display, taken once in onCreate in the orientation current at that
	 * moment; getLandscapeHeight and the background bitmap use it.
	 */
	public int screenWidth;
	public int screenHeight;

	/**
	 * Time at which application initialization entry point (onCreate()) starts.
	 */
	public long initStartTime;
	public List<SongInfo> songInfoList;
	public long lastRequestTime;
	public List<NotzzActionBean> actionList;
	public List<Long> longIdList;
	public FanFeedBean currentFeedBean;
	public FanFeedComment pendingComment;
	/**
	 * Reset to false at the start of every checkInternetAvailable call.
	 */
	boolean internetCheckDone;
	/**
	 * setBannerAdAutoRefresh does nothing while this is null.
	 */
	BannerAd bannerAd;
	private Map<String, Object> countMap;
	/**
	 * Created on first use by getRequestQueue and then reused.
	 */
	private RequestQueue requestQueue;
	/**
	 * Decoded once in onCreate, scaled toward the screen size; setBackgroundBitmap wraps this one
	 * bitmap in a new drawable for each container.
	 */
	private Bitmap backgroundBitmap;

	/**
	 * Time at which the last initialization task was done. Used to measure
	 * time spent in a particular task.
	 */
	private long lastInitTime;
	/**
	 * Built only in onCreate, for a Google login whose gender or age is unknown; onConnected reads
	 * the person from it.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * Null until the first isArtist or isArtistLoggedIn call reads the "isArtist" preference;
	 * setArtist overwrites it directly.
	 */
	private Boolean isArtistCache;
	private OkHttpClient httpClient;
	/**
	 * Created in onCreate with logging off (Level.NONE) and added to the OkHttp client when
	 * getHttpClient first builds it.
	 */
	private HttpLoggingInterceptor loggingInterceptor;
	/**
	 * Null until getPromptFlag first loads it; clearPromptFlag sets it to false.
	 */
	private Boolean promptFlag;
	public AppConfig appConfig;
	/**
	 * Set to false in onCreate; a non-real checkInternetAvailable call sets it from whether an
	 * active network is reported.
	 */
	public boolean networkAvailable;
	public Map<String, Drawable> drawableCache;
	/**
	 * Set once the aggregate playlist data has been loaded in this process.
	 */
	public boolean aggregateInitialized;
	/**
	 * Created in onCreate; setAppForeground, logTimers, prepareTrackData and getTrackingString all
	 * read its timers, so none of them may run before onCreate.
	 */
	public PlaybackTracker playbackTracker;
	/**
	 * Running totals that logTimers adds to on every call; nothing in this class sets them back to
	 * zero.
	 */
	public long totalForeground;
	public long totalBackground;
	/**
	 * Created in onCreate; logSessionEvent puts true under a key, clearSyncFlag removes one key
	 * and clearFlagMap removes all.
	 */
	public Map<String, Boolean> flagMap;
	public DeepLink deepLink;
	public UserProfile userProfile;
	public TrackingCenter trackingCenter;

	/**
	 * Activities registered through addActivity().
	 */
	public List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Passed to AppConfig.getInstance in onCreate; this private field is only ever set by its
	 * initializer, so the value passed is always true.
	 */
	private boolean version = true;

	/**
	 * Last known state of the application in the foreground.
	 */
	public boolean appForeground = false;
	public boolean flagE = false;
	public boolean flagF = false;
	public boolean flagG = false;
	public boolean flagH = false;
	/**
	 * Guards startChatHeadService so the service is started once while this stays true.
	 */
	public boolean chatHeadStarted = false;
	/**
	 * saveHearts looks up the hearts counter view in this activity; it does nothing to the UI
	 * while the field is null.
	 */
	public Activity currentActivity = null;
	public boolean resumeFlag = false;
	public boolean flagT = false;
	public boolean flagU = false;
	/**
	 * Holds only the startup tasks whose data had no saved copy; onCreate waits on these and not
	 * on the others.
	 */
	private List<Task<String>> parallelTasks = new ArrayList<>();
	/**
	 * -1 means not yet loaded; isSubscribed fills it from the "subscriptionStatus" preference, and
	 * 1 means subscribed.
	 */
	private int subscriptionStatus = -1;
	public Boolean flagP = null;
	/**
	 * Maps a feed id, as a decimal string, to the beans of that feed keyed by user id; only the
	 * superstar methods below touch it.
	 */
	private Map<String, LongSparseArray<SuperStarBean>> superStarCache = new HashMap<>();

	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static SysApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Installs the secondary dex files before anything else runs, so classes held outside the
		// main dex can be loaded by onCreate.
		MultiDex.install(this);
	}

	/**
	 * Log and time init routines. Records the start of initialization on the
	 * first call and the time between calls afterwards.
	 *
	 * @param caller name of caller (used for logging)
	 * @param method name of method (used for logging)
	 */
	public final void logInitTime(String caller, String method) {
		if (initStartTime == 0) {
			initStartTime = SystemClock.elapsedRealtime();
			new StringBuilder().append("init time \t ==> ").append(caller).append(": ").append(method);
		} else {
			long now = SystemClock.elapsedRealtime();
			String.format(Locale.US, "", now - initStartTime, now - lastInitTime, caller, method);
			lastInitTime = now;
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published first because later steps call instance.logInitTime, and code started during
		// onCreate may call getInstance or getAppContext.
		instance = this;
		appContext = this.getApplicationContext();
		String name = TAG;
		initStartTime = SystemClock.elapsedRealtime();
		lastInitTime = initStartTime;
		logInitTime(TAG, "initTimeLog() ==> " + name + ": onCreate()");
		String packageName = getPackageName();
		// Keeps the text after the last dot, e.g. "com.example.player" gives "player"; a name
		// without a dot gives lastIndexOf -1, so the whole name is kept.
		shortPackageName = packageName.substring(packageName.lastIndexOf(".") + 1);
		// Runs before any EnvSelector URL or code lookup below, including the config URLs used in
		// the version check.
		EnvSelector.initEnvironment();
		loggingInterceptor = new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		// Each holder below follows the same pattern: create the static instance only if absent,
		// then fill its fields, so an instance that already exists is reused.
		if (ConfigManager.instance == null) {
			ConfigManager.instance = new ConfigManager();
		}
		// Initialize ConfigManager with context.
		ConfigManager configManager = ConfigManager.instance;
		instance.logInitTime("ConfigManager", "initContext()");
		configManager.context = this.getApplicationContext();
		configManager.gson = new Gson();
		// Bundled defaults are merged into ConfigManager.config first; TextUtils.isEmpty also
		// treats null as empty, so a missing asset or file just skips its merge.
		String defaults = configManager.loadAssetConfig();
		if (!TextUtils.isEmpty(defaults)) {
			ConfigManager.config = configManager.mergeContent(defaults, ConfigManager.config);
		}
		// The config saved from the server goes over the bundled defaults.
		String saved = configManager.readSavedConfig();
		if (!TextUtils.isEmpty(saved)) {
			ConfigManager.config = configManager.mergeContent(saved, ConfigManager.config);
		}
		if (AdConfigManager.instance == null) {
			AdConfigManager.instance = new AdConfigManager();
		}
		// Initialize AdConfigManager with context.
		AdConfigManager adManager = AdConfigManager.instance;
		instance.logInitTime("AdConfigManager", "initContext()");
		adManager.context = this.getApplicationContext();
		adManager.gson = new Gson();
		// Same order as the main config: the asset copy first, then the saved file on top of it.
		String assetAds = adManager.loadJsonFromAssets();
		if (!TextUtils.isEmpty(assetAds)) {
			AdConfigManager.config = adManager.mergeContent(assetAds, AdConfigManager.config);
		}
		String savedAds = adManager.readFromFile();
		if (!TextUtils.isEmpty(savedAds)) {
			AdConfigManager.config = adManager.mergeContent(savedAds, AdConfigManager.config);
		}

		if (UserAccount.instance == null) {
			UserAccount.instance = new UserAccount();
		}
		UserAccount.instance.context = this.getApplicationContext();
		// Execute tasks in parallel if there is a network connection.
		if (hasNetwork()) {
			logInitTime(TAG, "addParallelTasks");
			logInitTime(TAG, "getUserAccountAsync");
			// The account task runs in the background but is not added to parallelTasks, so
			// startup never waits for it.
			TaskCompletionSource<String> accountTask = new TaskCompletionSource<>();
			Task.callInBackground(new UserAccountInitTask(this, accountTask));
			// For region, config and ad config alike: with no saved copy, the task joins
			// parallelTasks and startup waits for it; with a saved copy, the task still runs but
			// nothing waits, because the saved copy has already been merged above.
			if (RegionSettings.getSavedRegionCheck(this).isEmpty()) {
				parallelTasks.add(regionCheckTask());
			} else {
				// There is a saved region check.
				regionCheckTask();
			}
			if (!ConfigManager.instance.fileExists()) {
				parallelTasks.add(configManagerTask());
			} else {
				// There is a saved config file.
				configManagerTask();
			}
			if (!AdConfigManager.instance.fileExists()) {
				parallelTasks.add(configAdManagerTask());
			} else {
				// There is a saved ad config file.
				configAdManagerTask();
			}
		}

		// Set before getAppId is first called further down, so getAppId takes the id from
		// DeviceId.fromSdk and not from the cache.
		sdkInitialized = true;
		Fresco.initialize(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		this.flagMap = new HashMap<String, Boolean>();
		this.countMap = new HashMap<String, Object>();
		// The count map starts with "count" set to 1.
		this.countMap.put("count", 1);
		this.playbackTracker = new PlaybackTracker();
		networkAvailable = false;
		typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_type));
		// Create global configuration and initialize ImageLoader with this configuration
		Context context = getApplicationContext();
		if (imageLoaderConfig == null) {
			com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
			// Priority 3 for loader threads, one cached size per image in memory, MD5 file names
			// on disk, a disk cache of 52428800 bytes (50 × 1024 × 1024), and LIFO order so the
			// most recently requested images load first.
			builder.threadPriority(3);
			builder.denyCacheImageMultipleSizesInMemory();
			com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator fileNameGenerator = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
			builder.diskCacheFileNameGenerator(fileNameGenerator);
			builder.diskCacheSize(52428800);
			com.nostra13.universalimageloader.core.assist.QueueProcessingType processingType = com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO;
			builder.tasksProcessingOrder(processingType);
			imageLoaderConfig = builder.build();
			ImageLoader.getInstance().init(imageLoaderConfig);
		}
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The metrics are in pixels for the current orientation, so width and height swap if the
		// app starts in landscape.
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Store Screen width and height
		screenWidth = mDisplayMetrics.widthPixels;
		screenHeight = mDisplayMetrics.heightPixels;
		backgroundBitmap = createBackgroundBitmap(this, screenWidth, screenHeight);
		// Wait for the parallel tasks before the dependent initialization.
		if (hasNetwork()) {
			// Blocks the main thread for up to 3 s. The result of waitForCompletion is ignored, so
			// startup goes on after the timeout even when tasks are unfinished, and an
			// interruption is only logged.
			try {
				logInitTime(TAG, "whenAllParallelTasks - Task.whenAll - begin");
				// Waits at most 3 s, as long as the app's server checks wait for a connection.
				Task.whenAll(parallelTasks).waitForCompletion(3, TimeUnit.SECONDS);

				logInitTime(TAG, "whenAllParallelTasks - Task.whenAll - end");
			} catch (InterruptedException tex) {
				logInitTime(TAG, "whenAllParallelTasks - InterruptedException - ex: " + tex);
			}
		}
		// From here, each component is handed the application context in turn; ServerContentSync
		// gets a fresh empty song list and the full package name as its playlist name.
		mobi.quarador.music.aggregate.PlaylistManager.getInstance().init(this);
		if (AlbumHolder.instance == null) {
			AlbumHolder.instance = new AlbumHolder();
		}
		AlbumHolder.instance.context = this.getApplicationContext();
		// This is the imported playlist PlaylistManager, a different class from the aggregate
		// PlaylistManager initialized just above.
		PlaylistManager.getInstance().context = getApplicationContext();
		if (mobi.quarador.music.aggregate.source.SourceRepository.instance == null) {
			mobi.quarador.music.aggregate.source.SourceRepository.instance = new mobi.quarador.music.aggregate.source.SourceRepository();
		}
		mobi.quarador.music.aggregate.source.SourceRepository.instance.context = getApplicationContext();
		ServerContentSync.getInstance().context = getApplicationContext();
		ServerContentSync.getInstance().prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ServerContentSync.getInstance().songList = new ArrayList<Song>();
		ServerContentSync.getInstance().playlistName = getPackageName();
		if (VolleyHolder.instance == null) {
			VolleyHolder.instance = new VolleyHolder();
		}
		VolleyHolder.instance.context = getApplicationContext();
		if (DisplayStateManager.instance == null) {
			DisplayStateManager.instance = new DisplayStateManager();
		}
		DisplayStateManager.instance.context = getApplicationContext();
		AESDecrypt.getInstance().context = getApplicationContext();
		if (SoundCloudIdFetcher.instance == null) {
			SoundCloudIdFetcher.instance = new SoundCloudIdFetcher();
		}
		SoundCloudIdFetcher.instance.context = getApplicationContext();
		if (DynamoDbManager.instance == null) {
			DynamoDbManager.instance = new DynamoDbManager();
		}
		DynamoDbManager.instance.context = this.getApplicationContext();
		// The client is initialized only after the context has been set on the line before.
		DynamoDbManager.instance.initDdbClient();
		ExoMusicPlayer.getInstance().init(this);
		if (RequestQueueHolder.instance == null) {
			RequestQueueHolder.instance = new RequestQueueHolder();
		}
		RequestQueueHolder.instance.context = getApplicationContext();
		if (EventQueue.instance == null) {
			EventQueue.instance = new EventQueue();
		}
		EventQueue.instance.init(this);
		VideoPlayerManager.getInstance().init(this);
		if (SubsManager.instance == null) {
			SubsManager.instance = new SubsManager();
		}
		SubsManager.instance.context = getApplicationContext();
		AmplitudeUtils.getInstance();
		SpotifyManager.init();

		// appConfig.preferences is read by buildExtraJson, getTrackingString and the profile setup
		// below, all of which need this assignment first.
		this.appConfig = AppConfig.getInstance(version, getApplicationContext());

		AppInfoManager.getInstance(this);

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mPrefs.edit();

		int latestVersionNum = 192020001;
		boolean isCurrentVersion = false;

		// The stored code defaults to 0, so a fresh install always passes the check. It is then
		// stored, so later launches skip the block until latestVersionNum is raised above it.
		// Example: stored 0, latest 192020001, so the block runs once and the next launch finds
		// the two equal.
		int savedVersionNum = mPrefs.getInt("pref.VERSION_CODE", 0);
		// Check for a newer version
		if (latestVersionNum > savedVersionNum) {
			isCurrentVersion = true;
			editor.putInt("pref.VERSION_CODE", latestVersionNum);
			editor.apply();
		}

		// On that first launch after a version change, blanks the stored last-modified entries
		// keyed by the primary and secondary config and ad config URLs; commit writes them
		// synchronously. The config tasks above have already been started by then.
		if (isCurrentVersion) {
			SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(ConfigManager.instance.context).edit();
			String primaryId = EnvSelector.getAppConfigUrl(false);
			String secondaryId = EnvSelector.getAppConfigUrl(true);
			sp.putString("http_last_modified_" + primaryId, "");
			sp.putString("http_last_modified_" + secondaryId, "");
			sp.commit();

			SharedPreferences.Editor spa = PreferenceManager.getDefaultSharedPreferences(AdConfigManager.instance.context).edit();
			String primaryAdId = EnvSelector.getAdConfigUrl(false);
			String secondaryAdId = EnvSelector.getAdConfigUrl(true);
			spa.putString("http_last_modified_ad_" + primaryAdId, "");
			spa.putString("http_last_modified_ad_" + secondaryAdId, "");
			spa.commit();
		}

		this.userProfile = UserProfile.getInstance();

		String appId = null;
		// Names longer than 4 characters are used as the app name: a 6-character last segment is
		// kept, while a 3-character one falls back to the app_name string.
		if (shortPackageName.length() > 4) {
			appId = SysApplication.shortPackageName;
			new StringBuilder("appId = SysApplication.shortPackageName = ").append(appId);
		} else {
			appId = this.getString(R.string.app_name);
			new StringBuilder("appId = this.getString(R.string.app_name) = ").append(this.getString(R.string.app_name));
		}

		SharedPreferences preference = this.appConfig.preferences;
		// A non-zero autoPlayMusic in the config makes music autoplay on by default; the stored
		// switch overrides it.
		boolean musicOnStartSetting = ConfigManager.config.miscConfig.autoPlayMusic != 0;
		this.userProfile.appName = appId;
		this.userProfile.appId = getAppId();
		this.userProfile.subscriber = isSubscribed();
		this.userProfile.networkType = NetworkTypeUtil.getNetworkTypeName();
		this.userProfile.spotify = SpotifyManager.getUserState();
		UserProfile profile = this.userProfile;
		AudioHelper.getInstance();
		// The helper is created first, and the mute state is then read through the static isMuted.
		profile.mute = AudioHelper.isMuted(this);
		// These three switches come from appConfig.preferences, while isLogin and admin below come
		// from the default shared preferences.
		this.userProfile.videoAuto = preference.getBoolean("switch_video_play_on_start", true);
		this.userProfile.musicAuto = preference.getBoolean("switch_music_play_on_start_2", musicOnStartSetting);
		this.userProfile.notifications = preference.getBoolean("switch_all_notification", true);
		isLogin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLogin", false);
		this.userProfile.admin = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("admin", false);
		this.userProfile.loggedIn = isLogin;
		// Only a logged-in user gets gender, age, auth source and account in the profile.
		if (isLogin) {
			this.userProfile.setGender(UserPrefs.getGender(getApplicationContext()));
			this.userProfile.setAge(UserPrefs.getAgeStr(getApplicationContext()));
			this.userProfile.authSource = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("authSrc", "UNKNOWN");
			this.userProfile.userAccount = UserAccount.instance.getUserAccount();
			// "UNKNOWN" is also the default when no source is stored. The source is then saved as
			// Facebook when a Facebook access token exists and as Google otherwise, but the
			// in-memory authSource is set to an empty string, so neither demographics fetch below
			// runs on this launch.
			if (this.userProfile.authSource.equalsIgnoreCase("UNKNOWN")) {
				if (AccessToken.getCurrentAccessToken() != null) {
					this.userProfile.authSource = "";
					UserPrefs.setAuthSrc(getApplicationContext(), "Facebook");
				} else {
					this.userProfile.authSource = "";
					UserPrefs.setAuthSrc(getApplicationContext(), "Google");
				}
			}
			if (this.userProfile.authSource.equalsIgnoreCase("Facebook")) {
				String tmpGender = UserPrefs.getGender(getApplicationContext());
				String tmpAge = UserPrefs.getAgeStr(getApplicationContext());
				// Fetches gender and age range from the Graph "me" endpoint only when either is
				// unknown. The callback does not store the fields here; it only refreshes the
				// tracking user properties and skips a null response. It reads trackingCenter,
				// which is assigned later in onCreate, and the request completes asynchronously.
				if (tmpGender.equalsIgnoreCase("UNKNOWN") || tmpAge.equalsIgnoreCase("UNKNOWN")) {
					GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
						if (object != null) {
							trackingCenter.updateUserProperties();
						}
					});
					Bundle parameters = new Bundle();
					parameters.putString("fields", "gender,age_range");
					request.setParameters(parameters);
					request.executeAsync();
				}
			} else if (this.userProfile.authSource.equalsIgnoreCase("Google")) {
				String googleGender = UserPrefs.getGender(getApplicationContext());
				String googleAge = UserPrefs.getAgeStr(getApplicationContext());
				// Builds a Google API client with this Application as both callbacks; onConnected
				// does the demographics update once the connection succeeds.
				if (googleGender.equalsIgnoreCase("UNKNOWN") ||
						googleAge.equalsIgnoreCase("UNKNOWN")) {
					this.googleApiClient = new GoogleApiClient.Builder(this)
							.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
							.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
							.addApi(Plus.c)
							.addScope(Plus.d_3)
							.build();
					this.googleApiClient.connect();
				}
			}
		}
		String servertype;
		// Environment codes "P" and "IA" take the production analytics key; every other code takes
		// the test key.
		switch (EnvSelector.getCode()) {
			case "P":
			case "IA":
				servertype = getString(R.string.amplitude_api_key_prod);
				break;
			default:
				servertype = getString(R.string.amplitude_api_key_test);
				break;
		}
		// The identity carries the analytics key and the device app id into TrackingCenter.init;
		// the user properties are pushed once right after.
		AppIdentity log = AppIdentity.getInstance();
		log.appKey = servertype;
		log.appId = instance.getAppId();
		this.trackingCenter = TrackingCenter.init(this, log);
		this.trackingCenter.updateUserProperties();
		MembershipManager.getInstance();

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Refreshes the static mirrors from the default preferences; switchPlayOnStart uses the
		// same config-derived default as musicAuto above.
		isLogin = settings.getBoolean("isLogin", false);
		switchAllNotification = settings.getBoolean("switch_all_notification", true);
		switchPlayOnStart = settings.getBoolean("switch_music_play_on_start_2", ConfigManager.config.miscConfig.autoPlayMusic != 0);
		switchVideoPlayOnStart = settings.getBoolean("switch_video_play_on_start", true);
		userId = settings.getLong("userId", 0L);
		account = UserAccount.instance.getUserAccount();
		new StringBuilder("initStatus: isLogin = ").append(isLogin);
		new StringBuilder("initStatus: switchAllNotification = ").append(switchAllNotification);
		new StringBuilder("initStatus: switchPlayOnStart = ").append(switchPlayOnStart);
		new StringBuilder("initStatus: switchVideoPlayOnStart = ").append(switchVideoPlayOnStart);
		new StringBuilder("initStatus: userId = ").append(userId);
		new StringBuilder("initStatus: account = ").append(account);
		// These initData calls come after each holder received its context earlier in onCreate.
		DisplayStateManager.instance.initData();
		VolleyHolder.instance.initData();
		RequestQueueHolder.instance.initData();
		this.hideMusicPlayerPage = false;
		new StringBuilder("isHideMusicPlayerPage = ").append(hideMusicPlayerPage);
		// Refresh the hidden fan feed posts at most once a day.
		long hideTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("fanFeedHideTime", -1L);
		// -1 means no refresh time is stored. Otherwise the list is fetched again once the last
		// refresh is more than 86400000 ms (24 h) old, e.g. stored at 08:00 and checked at 09:00
		// the next day. PostHideListTask fills hideListSource in the background, and
		// PostHideGetHandler then runs on the UI thread with the callback.
		if (hideTime < 0L || System.currentTimeMillis() - hideTime > 86400000L) {
			MembershipManager membershipManager = MembershipManager.getInstance();
			FanfeedService fanfeedService = membershipManager.getFanfeedService();
			TaskCompletionSource<List<Long>> hideListSource = new TaskCompletionSource<>();
			Task.callInBackground(new PostHideListTask(fanfeedService, hideListSource));
			hideListSource.getTask().continueWithTask(new PostHideGetHandler(fanfeedService, new FanFeedHideCallback(this)), Task.UI_THREAD_EXECUTOR);
		}
		logInitTime(TAG, "onCreate() - end ------------------------------");
	}

	/**
	 * Each of these helpers passes a fresh TaskCompletionSource to its worker and returns the
	 * source's task, which completes when the worker sets a result.
	 */
	private Task<String> configManagerTask() {
		logInitTime(TAG, "configManagerAsync");
		TaskCompletionSource<String> configManager = new TaskCompletionSource<>();
		Task.callInBackground(new ConfigInitTask(this, configManager));
		return configManager.getTask();
	}

	private Task<String> configAdManagerTask() {
		logInitTime(TAG, "configAdManagerAsync");
		TaskCompletionSource<String> configAdManager = new TaskCompletionSource<>();
		Task.callInBackground(new ConfigAdInitTask(this, configAdManager));
		return configAdManager.getTask();
	}

	private Task<String> regionCheckTask() {
		logInitTime(TAG, "regionCheckAsync");
		TaskCompletionSource<String> regionCheck = new TaskCompletionSource<>();
		// Unlike the two config helpers, this uses Task.call, which runs the callable on the
		// calling thread, here the main thread inside onCreate.
		Task.call(new RegionCheckTask(this, regionCheck));
		return regionCheck.getTask();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public final void startChatHeadService() {
		// Starts the service only while the cross-app widget setting loads as true and the service
		// has not been started yet; the package name is added as the intent category.
		if (FileUtils.loadCrossAppWidgetSetting() && !this.chatHeadStarted) {
			chatHeadStarted = true;
			Intent intent = new Intent(this, ChatHeadService.class);
			intent.addCategory(this.getPackageName());
			startService(intent);
		}
	}

	public static Map<String, Object> getExtraParams() {
		return extraParams;
	}

	/**
	 * An absent key starts at 1 and each later call adds one, e.g. three calls leave 3. The stored
	 * value is cast to Integer.
	 */
	public static void incrementExtra(String key) {
		if (extraParams.containsKey(key)) {
			int count = (Integer) extraParams.get(key);
			extraParams.put(key, count + 1);
		} else {
			extraParams.put(key, 1);
		}
	}

	public static void putExtra(String key, Object value) {
		extraParams.put(key, value);
	}

	public static Map<String, Integer> getEventCounts() {
		return eventCounts;
	}

	public static Map<String, Integer> getTypeCounts() {
		return typeCounts;
	}

	public static Map<String, Integer> getDurationCounts() {
		return durationCounts;
	}

	/**
	 * Same absent-starts-at-1 counting as incrementExtra, for eventCounts; incrementKeyCount does
	 * the same for keyCounts, and setKeyCount overwrites a count outright.
	 */
	public static void incrementEventCount(String key) {
		if (eventCounts.containsKey(key)) {
			int count = eventCounts.get(key);
			eventCounts.put(key, count + 1);
		} else {
			eventCounts.put(key, 1);
		}
	}

	public static void incrementKeyCount(String key) {
		if (keyCounts.containsKey(key)) {
			int count = keyCounts.get(key);
			keyCounts.put(key, count + 1);
		} else {
			keyCounts.put(key, 1);
		}
	}

	public static void setKeyCount(String key, int value) {
		keyCounts.put(key, value);
	}

	/**
	 * Switches the PlaybackTracker timers of the current play source between foreground and
	 * background, and on coming to the foreground reports the current song.
	 */
	public final void setAppForeground(boolean foreground) {
		// Runs on both transitions: whenever the artist is not logged in and a MainActivity
		// instance exists, its FAB image is reset.
		if (!isArtistLoggedIn() && MainActivity.getInstance() != null) {
			MainActivity.getInstance().resetFabImage2(false);
		}
		this.appForeground = foreground;
		// Coming to the foreground also stops any Notzz preview that is still playing in the
		// adapter.
		if (foreground) {
			flagE = false;
			flagF = false;
			if (NotzzFragment.notzzAdapter != null &&
					NotzzFragment.notzzAdapter.mediaPlayer != null &&
					NotzzFragment.notzzAdapter.mediaPlayer.isPlaying()) {
				NotzzFragment.notzzAdapter.stopPlayback();
			}
		}
		PlaybackTracker tracker = this.playbackTracker;
		// With no current source, the last one seen in the foreground is restored, so its timers
		// are still switched.
		if (tracker.currentType == PlaySource.NONE) {
			tracker.currentType = tracker.lastType;
		}
		// For each source, foreground calls its start method and background its stop method;
		// ALBUM_SONG and SPOTIFY_PREVIEW do their foreground work inline.
		if (tracker.currentType == PlaySource.MY_MUSIC) {
			if (foreground) {
				tracker.startMyMusic();
			} else {
				tracker.stopMyMusic();
			}
		} else if (tracker.currentType == PlaySource.ALBUM_SONG) {
			if (foreground) {
				// Reactivates the newest DurationTracker of the current song list with the
				// tracker's foreground flag; an empty list just skips that step.
				List<DurationTracker> list = tracker.songLists.get(tracker.currentListIndex);
				int size = list.size();
				if (size > 0) {
					DurationTracker timer = list.get(size - 1);
					timer.setActive(tracker.foreground);
				}
				tracker.currentType = PlaySource.ALBUM_SONG;
				tracker.songActive = true;
			} else {
				tracker.stopSongTimer();
			}
		} else if (tracker.currentType == PlaySource.SC_STREAM) {
			if (foreground) {
				tracker.startScStream();
			} else {
				tracker.stopScStream();
			}
		} else if (tracker.currentType == PlaySource.TYPE_FROM_REWARD) {
			if (foreground) {
				tracker.startReward();
			} else {
				tracker.stopReward();
			}
		} else if (tracker.currentType == PlaySource.LIST_RADIO) {
			if (foreground) {
				tracker.startListRadio();
			} else {
				tracker.stopListRadio();
			}
		} else if (tracker.currentType == PlaySource.SPOTIFY) {
			if (foreground) {
				tracker.startSpotify();
			} else {
				tracker.stopSpotify();
			}
		} else if (tracker.currentType == PlaySource.SPOTIFY_PREVIEW) {
			if (foreground) {
				tracker.spotifyPreviewTimer.setActive(tracker.foreground);
				tracker.currentType = PlaySource.SPOTIFY_PREVIEW;
				tracker.spotifyPreviewActive = true;
			} else {
				tracker.stopSpotifyPreview();
			}
		}
		// lastType is updated only in the foreground and never to NONE; this is the value restored
		// at the top of the method.
		if (foreground) {
			if (tracker.currentType != PlaySource.NONE) {
				tracker.lastType = tracker.currentType;
			}
		}

		// When the application comes to the foreground, track the currently
		// playing song together with its type.
		if (foreground) {
			String trackType = DisplayStateManager.instance.isScreenInactive() ? "" : "";
			// With no current song nothing is tracked. TYPE_MY_MUSIC and TYPE_SOUNDCLOUD_LINK also
			// blank the song name before it is passed on.
			Song song = PlaylistManager.getExistingInstance().getCurrentSongItem();
			if (song != null) {
				String appType = "" + trackType;
				String songName = song.song;
				mobi.quarador.music.aggregate.playlist.PlaySource songSource = song.songType;
				String songType;
				switch (songSource) {
					case TYPE_MY_MUSIC:
						songType = "";
						songName = "";
						break;
					case TYPE_MYMUSIC_TO_ALBUM:
						songType = "";
						break;
					case TYPE_FROM_REWARD:
						songType = "";
						break;
					case TYPE_SOUNDCLOUD_LINK:
						songType = "";
						songName = "";
						break;
					case TYPE_IN_STREAM:
						songType = "";
						break;
					case TYPE_ID:
						songType = "";
						break;
					default:
						songType = "";
						break;
				}
				new StringBuilder("trackAFSong - ").append(appType).append(", songType: ").append(songType)
						.append(", songName: ").append(songName);
				trackSong(appType, songType, songName);
			}
		}
	}

	/**
	 * Nothing here removes activities from the list; finishAllActivities finishes and clears them
	 * all.
	 */
	public final void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * Decodes the cover background scaled down toward the screen size, in two passes: bounds only
	 * first, then the pixels.
	 */
	private static Bitmap createBackgroundBitmap(Context context, int destWidth,
												 int destHeight) {
		Bitmap bitmap = null;
		new StringBuilder("getBitmapFromLocal - destWidth: ").append(destWidth).append(", destHeight: ").append(destHeight);
		InputStream is = context.getResources().openRawResource(R.drawable.cover_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "getBitmapFromLocal - IOException: " + e);
		}
		is = context.getResources().openRawResource(R.drawable.cover_bg);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		new StringBuilder("getBitmapFromLocal - srcWidth: ").append(srcWidth).append(", srcHeight: ").append(srcHeight);
		int inSampleSize = 1;
		// Scales only when a source side exceeds the target, using the ratio of the shorter source
		// side; a ratio that rounds to 1 is replaced by 4. Example: source 2160×3840 to 1080×1920
		// gives round(2160/1080)=2, while source 1200×1300 to 1080×1920 gives round(1200/1080)=1
		// and so 4.
		if (srcHeight > destHeight || srcWidth > destWidth) {
			if (srcWidth > srcHeight) {
				inSampleSize = Math.round((float) srcHeight / (float) destHeight);
			} else {
				inSampleSize = Math.round((float) srcWidth / (float) destWidth);
			}
			if (inSampleSize == 1) {
				inSampleSize = 4;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		bitmap = BitmapFactory.decodeStream(is, null, options);
		return bitmap;
	}

	/**
	 * In quick mode, networkAvailable just tracks whether an active network is reported. In real
	 * mode, CheckRealNetworkTask is started only when one is reported, and networkAvailable is not
	 * changed here.
	 */
	public final void checkInternetAvailable(boolean realCheck, Context context) {
		instance.logInitTime(TAG, "checkInternetAvailable - begin");
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		this.internetCheckDone = false;
		if (!realCheck) {
			// Just get the networkAvailable value without doing a real check
			this.networkAvailable = connectivityManager.getActiveNetworkInfo() != null;
		} else {
			// Perform the real check
			if (connectivityManager.getActiveNetworkInfo() != null) {
				CheckRealNetworkTask checkTask = new CheckRealNetworkTask(this);
				// The task reads its argument as a Context array.
				checkTask.execute((Object[]) new Context[] { context });
			}
		}
		instance.logInitTime(TAG, "checkInternetAvailable - end");
	}

	/**
	 * Does not check that the reported network is connected or can reach the internet.
	 */
	public final boolean hasNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean hasNetwork = connectivityManager.getActiveNetworkInfo() != null;
		return hasNetwork;
	}

	/**
	 * Only a non-null person updates the stored gender and age and refreshes the tracking user
	 * properties.
	 */
	@Override
	public final void onConnected(Bundle connectionHint) {
		com.google.android.gms.plus.a.a.a_2 person = Plus.f.a(googleApiClient);
		if (person != null) {
			DemographicsUpdater.updateGender(getApplicationContext(), person.f());
			DemographicsUpdater.updateAgeFromPlus(getApplicationContext(), person.d());
			this.trackingCenter.updateUserProperties();
		}
	}

	/**
	 * A suspended or failed connection leaves the unknown demographics as they are.
	 */
	@Override
	public final void onConnectionSuspended(int cause) {
	}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {
	}

	public static void clearKeyCounts() {
		keyCounts.clear();
	}

	public static void clearCounts(String countName) {
		if (countName.equalsIgnoreCase("")) {
			eventCounts.clear();
		} else if (countName.equalsIgnoreCase("")) {
			typeCounts.clear();
		} else if (countName.equalsIgnoreCase("")) {
			durationCounts.clear();
		} else if (countName.equalsIgnoreCase("")) {
			extraParams.clear();
		}
	}

	/**
	 * Clears the key counts and sets Tracker extra strings 0 to 9 to null before clearing the
	 * other maps.
	 */
	public static void resetAllCounts() {
		clearKeyCounts();
		for (int i1 = 0; i1 < 10; i1++) {
			Tracker.setExtraString(i1, null);
		}
		clearCounts("");
		clearCounts("");
		clearCounts("");
		clearCounts("");
	}

	/**
	 * Writes every playback timer to the analytics store and sets Tracker extra string 3. Each
	 * positive source value is also added to the running totals, while the app timer is not.
	 */
	public final void logTimers() {
		PlaybackTracker pTracker = this.playbackTracker;
		StringBuilder info = new StringBuilder();
		TimeStats time = pTracker.appTimer.snapshot();
		// Negative app times are clamped to 0 before being written as IN_APP_FOREGROUND and
		// IN_APP_BACKGROUND.
		time.foreground = time.foreground > 0L ? time.foreground : 0L;
		time.background = time.background > 0L ? time.background : 0L;
		info.append("").append(String.format(Locale.US, "", pTracker.foregroundCount)).append(time.foreground)
				.append("").append(String.format(Locale.US, "", pTracker.backgroundCount)).append(time.background)
				.append(",");
		AmplitudeUtils.writeData("IN_APP_FOREGROUND", String.valueOf(time.foreground));
		AmplitudeUtils.writeData("IN_APP_BACKGROUND", String.valueOf(time.background));
		// For each source timer, a side is appended, added to its total and written only when
		// positive, so a source with no play time leaves no trace.
		TimeStats myMusic = pTracker.myMusicTimer.snapshot();
		if (myMusic.foreground > 0L) {
			info.append("").append(myMusic.foreground).append(",");
			totalForeground += myMusic.foreground;
			AmplitudeUtils.writeData("MY_MUSIC_F", String.valueOf(myMusic.foreground));
		}
		if (myMusic.background > 0L) {
			info.append("").append(myMusic.background).append(",");
			totalBackground += myMusic.background;
			AmplitudeUtils.writeData("MY_MUSIC_B", String.valueOf(myMusic.background));
		}
		TimeStats reward = pTracker.rewardTimer.snapshot();
		if (reward.foreground > 0L) {
			info.append("").append(reward.foreground).append(",");
			totalForeground += reward.foreground;
			AmplitudeUtils.writeData("REWARD MUSIC_F", String.valueOf(reward.foreground));
		}
		if (reward.background > 0L) {
			info.append("").append(reward.background).append(",");
			totalBackground += reward.background;
			AmplitudeUtils.writeData("REWARD MUSIC_B", String.valueOf(reward.background));
		}
		TimeStats stream = pTracker.scStreamTimer.snapshot();
		if (stream.foreground > 0L) {
			info.append("").append(stream.foreground).append(",");
			totalForeground += stream.foreground;
			AmplitudeUtils.writeData("SC_STREAM_F", String.valueOf(stream.foreground));
		}
		if (stream.background > 0L) {
			info.append("").append(stream.background).append(",");
			totalBackground += stream.background;
			AmplitudeUtils.writeData("SC_STREAM_B", String.valueOf(stream.background));
		}
		TimeStats streamAdd = pTracker.typedScStreamTimer.snapshot();
		if (streamAdd.foreground > 0L) {
			info.append("").append(streamAdd.foreground).append(",");
			totalForeground += streamAdd.foreground;
			AmplitudeUtils.writeData("SC_STREAM_ADD_F", String.valueOf(streamAdd.foreground));
		}
		if (streamAdd.background > 0L) {
			info.append("").append(streamAdd.background).append(",");
			totalBackground += streamAdd.background;
			AmplitudeUtils.writeData("SC_STREAM_ADD_B", String.valueOf(streamAdd.background));
		}
		TimeStats radio = pTracker.listRadioTimer.snapshot();
		if (radio.foreground > 0L) {
			info.append("").append(radio.foreground).append(",");
			totalForeground += radio.foreground;
			AmplitudeUtils.writeData("rfRadio_Duration", String.valueOf(radio.foreground));
		}
		if (radio.background > 0L) {
			info.append("").append(radio.background).append(",");
			totalBackground += radio.background;
			AmplitudeUtils.writeData("rbRadio_Duration", String.valueOf(radio.background));
		}
		TimeStats duration = pTracker.spotifyTimer.snapshot();
		if (duration.foreground > 0L) {
			info.append("").append(duration.foreground).append(",");
			totalForeground += duration.foreground;
			AmplitudeUtils.writeData("SD_Foreground", String.valueOf(duration.foreground));
		}
		if (duration.background > 0L) {
			info.append("").append(duration.background).append(",");
			totalBackground += duration.background;
			AmplitudeUtils.writeData("SD_Background", String.valueOf(duration.background));
		}
		// Preview time counts toward the totals only; it is neither appended nor written.
		TimeStats previewMusic = pTracker.spotifyPreviewTimer.snapshot();
		if (previewMusic.foreground > 0L) {
			totalForeground += previewMusic.foreground;
		}
		if (previewMusic.background > 0L) {
			totalBackground += previewMusic.background;
		}
		// The number of entries read is listCount unless serverAddSongs is non-empty, capped by
		// the playlist size. Example: 12 server songs and 10 in the playlist read 10; no server
		// songs, listCount 5 and 10 in the playlist read 5; a null playlist reads none.
		List albums = PlaylistManager.getExistingInstance().serverAddSongs;
		int playlistSize = pTracker.listCount;
		if (albums != null && albums.size() > 0) {
			playlistSize = albums.size();
		}
		List songs = PlaylistManager.getExistingInstance().playlist;
		int max = Math.min(playlistSize, songs != null ? songs.size() : 0);
		int durationEmbeddedAll = 0;
		int durationEmbeddedAllBack = 0;
		for (int i1 = 0; i1 < max; i1++) {
			List<TimeStats> times = pTracker.getSongStats(i1);
			if (times != null) {
				int playlistFrontValue = 0;
				int playlistBackValue = 0;
				int listeningCountFront = 0;
				int listeningCountBack = 0;
				int listCount = times.size();
				// Sums the time of every play session of the entry per side and counts the
				// sessions with time; each count is capped at 999.
				for (int i2 = 0; i2 < listCount; i2++) {
					TimeStats stats = times.get(i2);
					if (stats.foreground > 0L) {
						playlistFrontValue = (int) (playlistFrontValue + stats.foreground);
						listeningCountFront++;
					}
					if (stats.background > 0L) {
						playlistBackValue = (int) (playlistBackValue + stats.background);
						listeningCountBack++;
					}
				}
				if (listeningCountFront > 999) listeningCountFront = 999;
				if (listeningCountBack > 999) listeningCountBack = 999;
				// The embedded id of the song identifies the playlist.
				String embeddedIdString = ((Song) songs.get(i1)).fileName;
				int playlistId;
				if (!TextUtils.isEmpty(embeddedIdString)) {
					playlistId = Integer.valueOf(embeddedIdString);
				} else {
					playlistId = -1;
				}
				if (playlistId > 0) {
					if (playlistFrontValue > 0) {
						info.append("").append(String.format(Locale.US, "", playlistId)).append("=").append(String.format(Locale.US, "", listeningCountFront)).append(playlistFrontValue).append(",");
						totalForeground += (long) playlistFrontValue;
						durationEmbeddedAll += playlistFrontValue;
					}
					if (playlistBackValue > 0) {
						info.append("").append(String.format(Locale.US, "", playlistId)).append("=").append(String.format(Locale.US, "", listeningCountBack)).append(playlistBackValue).append(",");
						totalBackground += (long) playlistBackValue;
						durationEmbeddedAllBack += playlistBackValue;
					}
				}
			}
		}
		// The embedded totals are written even when they are 0.
		AmplitudeUtils.writeData("EMBEDDED_SONG_F", String.valueOf(durationEmbeddedAll));
		AmplitudeUtils.writeData("EMBEDDED_SONG_B", String.valueOf(durationEmbeddedAllBack));
		String timer = info.toString();
		// info always ends with a comma, from the app-timer block or a later one, so dropping the
		// last character leaves the list without it.
		String timerShort = timer.substring(0, timer.length() - 1);
		new StringBuilder("logTimer: ").append(timerShort).append(", totalForeground: ").append(totalForeground).append(", totalBackground: ").append(totalBackground).append(", embeddedFore: ").append(durationEmbeddedAll).append(", embeddedBack: ").append(durationEmbeddedAllBack);
		Tracker.setExtraString(3, timerShort);
	}

	public static void checkListenEvent(String appType) {
		appType.equals("listen_fg");
	}

	public static void trackSong(String appType, String songType, String songName) {
		StringBuilder event = new StringBuilder();
		event.append(songType);
		event.append("_");
		event.append(songName);
		checkListenEvent(appType);
	}

	public final void clearFlagMap() {
		this.flagMap.clear();
	}

	/**
	 * Prepares duration and event count information before sending
	 * app tracker data to the server.
	 */
	public final void prepareTrackData() {
		// Stop all timers.
		PlaybackTracker tracker = this.playbackTracker;
		// Every timer is paused first so that the snapshots below stop changing while they are
		// read.
		tracker.appTimer.pause();
		tracker.myMusicTimer.pause();
		tracker.typedScStreamTimer.pause();
		tracker.scStreamTimer.pause();
		tracker.rewardTimer.pause();
		tracker.localTaskTimer.pause();
		tracker.youtubeTaskTimer.pause();
		tracker.instagramTaskTimer.pause();
		tracker.twitterTaskTimer.pause();
		tracker.facebookTaskTimer.pause();
		tracker.localYoutubeTaskTimer.pause();
		tracker.notzTaskTimer.pause();
		tracker.playerTaskTimer.pause();
		tracker.listRadioTimer.pause();
		tracker.spotifyTimer.pause();
		tracker.actionTaskTimer.pause();
		tracker.spotifyPreviewTimer.pause();

		// The per-song timers of each playlist are paused as well.
		if (tracker.songLists != null) {
			int playlistsSize = tracker.songLists.size();
			for (int i1 = 0; i1 < playlistsSize; i1++) {
				List<DurationTracker> durationTrackers = tracker.songLists.get(i1);
				int trackerSize = durationTrackers.size();
				for (int i2 = 0; i2 < trackerSize; i2++) {
					DurationTracker timer = durationTrackers.get(i2);
					timer.pause();
				}
			}
		}

		// Counters and events of the first image fragment, or empty maps.
		Map<String, Integer> imgCounters = new HashMap<String, Integer>();
		Map<String, Integer> imgEvents = new HashMap<String, Integer>();
		// Takes the maps of the first ImageFragment in the tabs. They are the fragment's own map
		// objects, so formatCountsAndClear empties them in the fragment too; with no such
		// fragment, empty maps are sent.
		if (MainTabs.fragments != null) {
			for (Fragment fragment : MainTabs.fragments) {
				if (fragment instanceof ImageFragment) {
					ImageFragment imgFragment = (ImageFragment) fragment;
					imgCounters = imgFragment.positionsByName;
					imgEvents = imgFragment.offsetsByName;
					break;
				}
			}
		}
		// getTrackingString runs first because it stores the task timer values as key counts
		// before writing them out.
		Tracker.setExtraString(0, getTrackingString());
		Tracker.setExtraString(1, formatCountsAndClear(imgCounters));
		Tracker.setExtraString(2, formatCountsAndClear(imgEvents));

		// Slots 4 and 5 are set only when the formatted text is non-empty; otherwise they are not
		// touched.
		String vimeoExtra = formatCounts("");
		if (!TextUtils.isEmpty(vimeoExtra)) {
			Tracker.setExtraString(4, vimeoExtra);
		}
		String youtubeExtra = formatCounts("");
		if (!TextUtils.isEmpty(youtubeExtra)) {
			Tracker.setExtraString(5, youtubeExtra);
		}

		String durationVideo = formatDurationCounts();
		if (!TextUtils.isEmpty(durationVideo)) {
			Tracker.setExtraString(6, durationVideo);
		}

		// buildExtraJson always returns at least an object with LastStatus, so this param is set
		// on every call.
		String extraString = buildExtraJson();
		if (!TextUtils.isEmpty(extraString)) {
			Tracker.putParam("", extraString);
		}

		Tracker.setExtraText(UserAccount.instance.getUserAccount());
		// Any exception in logTimers is only logged, so the timers are still reset and restarted.
		try {
			logTimers();
		} catch (Exception tex) {
			Log.e(TAG, "prepareTrackData - ex: " + tex);
		}

		// After the reset, the app timer is started again, and calling setAppForeground with the
		// current state restarts the timer of the current play source.
		tracker.resetAllTimers();

		// Start timers again.
		tracker.updateAppTimer();
		setAppForeground(appForeground);
	}

	/**
	 * Joins entries as "key:value" with commas, e.g. {a=2, b=5} gives "a:2,b:5" in map order, and
	 * an empty map gives "". It then clears the map passed in.
	 */
	private static String formatCountsAndClear(Map<String, Integer> countsMap) {
		String countsString = "";
		int n = 0;
		int i1 = countsMap.size();
		for (Map.Entry<String, Integer> entry : countsMap.entrySet()) {
			++n;
			if (i1 == n) {
				countsString += entry.getKey() + ":" + entry.getValue();
			} else {
				countsString += entry.getKey() + ":" + entry.getValue() + ",";
			}
		}
		countsMap.clear();
		return countsString;
	}

	/**
	 * Joins entries with the value directly after the key and commas between them, e.g. "x3,y1";
	 * the map is not cleared.
	 */
	private static String formatCounts(String type) {
		Map<String, Integer> countsMap;
		if (type.equalsIgnoreCase("")) {
			countsMap = eventCounts;
		} else if (type.equalsIgnoreCase("")) {
			countsMap = typeCounts;
		} else {
			countsMap = Collections.synchronizedMap(new HashMap<String, Integer>());
		}
		String countsString = "";
		int n = 0;
		for (Map.Entry<String, Integer> entry : countsMap.entrySet()) {
			++n;
			countsString += entry.getKey() + entry.getValue();
			if (n < countsMap.size()) {
				countsString += ",";
			}
		}
		return countsString;
	}

	/**
	 * Joins duration entries as "key-value" with commas, e.g. "v1-30,v2-12"; the map is not
	 * cleared.
	 */
	private static String formatDurationCounts() {
		Map<String, Integer> countsMap = durationCounts;
		String countsString = "";
		int n = 0;
		for (Map.Entry<String, Integer> entry : countsMap.entrySet()) {
			++n;
			countsString += entry.getKey() + "-" + entry.getValue();
			if (n < countsMap.size()) {
				countsString += ",";
			}
		}
		return countsString;
	}

	/**
	 * Moves the stored SwitchRemoveTimes count into extraParams and resets it to 0 with a
	 * synchronous commit. Numeric keys go into a nested ClickFrom object and others stay
	 * top-level, e.g. {"12":3, "Share":1} becomes {"Share":1, "SwitchRemoveTimes":n,
	 * "LastStatus":0, "ClickFrom":{"12":3}}. An entry that fails to convert is logged and skipped;
	 * extraParams itself is not cleared.
	 */
	private String buildExtraJson() {
		SharedPreferences storedInfo = appConfig.preferences;
		SharedPreferences.Editor editor = storedInfo.edit();
		int switchCount = storedInfo.getInt("SwitchRemoveTimes", 0);
		putExtra("SwitchRemoveTimes", switchCount);
		editor.putInt("SwitchRemoveTimes", 0).commit();

		Map<String, Object> inputMap = extraParams;
		JSONObject jsonObject = new JSONObject();
		JSONObject clickfromSection = new JSONObject();
		for (Map.Entry<String, Object> entry : inputMap.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			try {
				if (ServerClient.isNumeric(key)) {
					clickfromSection.put(key, value);
				} else {
					jsonObject.put(key, value);
				}
			} catch (JSONException tex) {
				Log.e(TAG, "JSONException ==" + tex);
			}
		}
		try {
			jsonObject.put("LastStatus", FileUtils.loadCrossAppWidgetSetting() ? 1 : 0);
			if (clickfromSection.length() > 0) {
				jsonObject.put("ClickFrom", clickfromSection);
			}
		} catch (JSONException tex) {
			Log.e(TAG, "JSONException ==" + tex);
		}
		return jsonObject.toString();
	}

	/**
	 * Updates duration info before sending app tracker data to the server.
	 *
	 * @return the key counts, sorted by key
	 */
	public final String getTrackingString() {
		SharedPreferences storedInfo = appConfig.preferences;
		SharedPreferences.Editor editor = storedInfo.edit();
		if (storedInfo.getBoolean("temp_image_demo_right_gone", false)) {
			setKeyCount("", 1);
		}
		if (storedInfo.getBoolean("temp_image_demo_down_gone", false)) {
			setKeyCount("", 1);
		}
		storedInfo.getBoolean("reward_onScrollStateChanged", false);
		editor.putBoolean("temp_image_demo_right_gone", false);
		editor.putBoolean("temp_image_demo_down_gone", false);
		editor.putBoolean("reward_onScrollStateChanged", false);
		editor.apply();

		PlaybackTracker pTracker = this.playbackTracker;

		TimeStats browserTime = pTracker.localTaskTimer.snapshot();
		if (browserTime.foreground > 0L) {
			setKeyCount("", (int) browserTime.foreground);
			AmplitudeUtils.writeData("Browser_Duration", String.valueOf((int) browserTime.foreground));
			new StringBuilder("localGetTimeMode ==").append(browserTime.foreground);
		}
		TimeStats youtubeTime = pTracker.youtubeTaskTimer.snapshot();
		if (youtubeTime.foreground > 0L) {
			setKeyCount("", (int) youtubeTime.foreground);
			AmplitudeUtils.writeData("Youtube_Duration", String.valueOf((int) youtubeTime.foreground));
			new StringBuilder("youtubeGetTimeMode ==").append(youtubeTime.foreground);
		}
		TimeStats instagramTime = pTracker.instagramTaskTimer.snapshot();
		if (instagramTime.foreground > 0L) {
			setKeyCount("", (int) instagramTime.foreground);
			AmplitudeUtils.writeData("IG_Duration", String.valueOf((int) instagramTime.foreground));
			new StringBuilder("instagramGetTimeMode ==").append(instagramTime.foreground);
		}
		TimeStats twitterTime = pTracker.twitterTaskTimer.snapshot();
		if (twitterTime.foreground > 0L) {
			setKeyCount("", (int) twitterTime.foreground);
			AmplitudeUtils.writeData("Twitter_Duration", String.valueOf((int) twitterTime.foreground));
			new StringBuilder("twitterGetTimeMode ==").append(twitterTime.foreground);
		}
		TimeStats facebookTime = pTracker.facebookTaskTimer.snapshot();
		if (facebookTime.foreground > 0L) {
			setKeyCount("", (int) facebookTime.foreground);
			AmplitudeUtils.writeData("FB_Duration", String.valueOf((int) facebookTime.foreground));
			new StringBuilder("facebookGetTimeMode ==").append(facebookTime.foreground);
		}
		TimeStats exclusiveVideoTime = pTracker.localYoutubeTaskTimer.snapshot();
		if (exclusiveVideoTime.foreground > 0L) {
			setKeyCount("", (int) exclusiveVideoTime.foreground);
			AmplitudeUtils.writeData("ExclusiveVideo_Duration", String.valueOf((int) exclusiveVideoTime.foreground));
			new StringBuilder("localyoutubeGetTimeMode ==").append(exclusiveVideoTime.foreground);
		}
		TimeStats notzzTime = pTracker.notzTaskTimer.snapshot();
		if (notzzTime.foreground > 0L) {
			setKeyCount("", (int) notzzTime.foreground);
			AmplitudeUtils.writeData("Notzz_Duration", String.valueOf((int) notzzTime.foreground));
			new StringBuilder("notzzGetTimeMode ==").append(notzzTime.foreground);
		}
		TimeStats playerTime = pTracker.playerTaskTimer.snapshot();
		if (playerTime.foreground > 0L) {
			AmplitudeUtils.writeData("MainPlayer_Duration", String.valueOf((int) playerTime.foreground));
			new StringBuilder("playerGetTimeMode ==").append(playerTime.foreground);
		}
		TimeStats activityTime = pTracker.actionTaskTimer.snapshot();
		if (activityTime.foreground > 0L) {
			AmplitudeUtils.writeData("Activity_Duration", String.valueOf((int) activityTime.foreground));
		}

		StringBuilder keyCountsString = new StringBuilder();
		Map<String, Integer> defaultMap = SysApplication.keyCounts;
		Set<String> keys = new TreeSet<String>(defaultMap.keySet());
		int position = 0;
		for (String key : keys) {
			position++;
			if (SysApplication.keyCounts.size() == position) {
				keyCountsString.append(key + "=" + defaultMap.get(key));
			} else {
				keyCountsString.append(key + "=" + defaultMap.get(key) + ",");
			}
		}
		new StringBuilder("getTrackingString - ").append(keyCountsString.toString());
		return keyCountsString.toString();
	}

	public static String getBaseUrl() {
		return EnvSelector.getWebUrl();
	}

	public static void buildBannerLogUrl(String source, String area, int position, int ranking) {
		StringBuilder builder = new StringBuilder();
		builder.append(EnvSelector.getWebUrl()).append("/bannerLog/");
		builder.append(source);
		builder.append("/").append(area);
		builder.append("/").append(position);
		builder.append("/").append(ranking);
		builder.append("/").append(Tracker.udid);
		builder.append("/").append(Tracker.appVersion);
	}

	public static void buildBannerClickUrl(String source, String area, int position, int ranking) {
		StringBuilder builder = new StringBuilder();
		builder.append(EnvSelector.getWebUrl()).append("/bannerLog/");
		builder.append(source);
		builder.append("/").append(area);
		builder.append("/").append(position);
		builder.append("/").append(ranking);
		builder.append("/").append(Tracker.udid);
		builder.append("/").append(Tracker.appVersion);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * With the literals as written, the condition is always false, so this always returns an empty
	 * suffix.
	 */
	public static String getEnvSuffix() {
		return !"release_env".equals("release_env") && !"release_india_env".equals("release_env")
				? EnvSelector.getCode() + "" : "";
	}

	/**
	 * Builds a netroid queue whose user agent is "package/versionCode", e.g. "com.example.app/42",
	 * or an empty string if the package lookup fails. API level 9 and up selects one HTTP stack,
	 * older levels the other, and responses are read as UTF-8.
	 */
	private static RequestQueue createRequestQueue(Context context) {
		String userAgent = "";

		try {
			String pkgName = context.getPackageName();
			userAgent = pkgName + "/" + context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException tex) {
			Log.e(TAG, "newRequestQueue - e: " + tex);
		}

		com.duowan.mobile.netroid.c.c_2 stack;
		if (Build.VERSION.SDK_INT >= 9) {
			stack = new com.duowan.mobile.netroid.c.d(userAgent);
		} else {
			stack = new com.duowan.mobile.netroid.c.a_2(userAgent);
		}

		com.duowan.mobile.netroid.d.a_2 mNetwork = new com.duowan.mobile.netroid.d.a_2(stack, "UTF-8");
		RequestQueue requestQueue = new RequestQueue(mNetwork);
		requestQueue.a();

		return requestQueue;
	}

	/**
	 * Created once, using the context of the first call; later calls return the same queue
	 * whatever context they pass.
	 */
	public final RequestQueue getRequestQueue(Context context) {
		if (this.requestQueue != null) {
			return this.requestQueue;
		} else {
			this.requestQueue = createRequestQueue(context);
			return this.requestQueue;
		}
	}

	/**
	 * Returns a freshly read id on each call, but saves it only when "pref_app_id" is not stored
	 * yet, so the first id saved stays in preferences.
	 */
	public final String getAppId() {
		String appId = null;
		if (sdkInitialized) {
			appId = DeviceId.fromSdk(this);
		} else {
			appId = DeviceId.fromCache(this);
		}

		// Store the ID if none has been saved yet.
		if (!PreferenceManager.getDefaultSharedPreferences(this).contains("pref_app_id")) {
			saveAppId(appId);
		}

		return appId;
	}

	public final void saveAppId(String value) {
		SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		preferenceEditor.putString("pref_app_id", value).commit();
	}

	/**
	 * Takes characters 1 to 3 of the short package name as a number, so leading zeros drop, e.g.
	 * "x007abc" gives "7". A shorter name or non-digits there throws. The URL must then contain
	 * the protocol with that number, "open=", and one of the listed markers.
	 */
	public static boolean isDeepLink(String targetUrl) {
		String[] list = {"", "open_reward", "open_articon", "open_playlist", "open_video"};
		String appNumber = Integer.valueOf(shortPackageName.substring(1, 4)).toString();
		if (targetUrl.contains("escapemusicprotocol" + appNumber)) {
			if (targetUrl.contains("open=")) {
				for (int i1 = 0; i1 < list.length; i1++) {
					if (targetUrl.contains(list[i1])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isAmazonKindle() {
		if (android.os.Build.MANUFACTURER.equals("Amazon")
				&& (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith(""))
				) {
			return true;
		}
		return false;
	}

	public static void logServerError(String serverName) {
		Log.e(TAG, "accessServerError - name: " + serverName);
	}

	/**
	 * Does nothing unless both players exist. The panel button and the notification show the play
	 * image only when playPause is "play", and the pause image otherwise; both static views must
	 * already exist.
	 */
	public static void updatePlayIcons(String playPause) {
		if (SpotifyManager.getExistingInstance() != null && ExoMusicPlayer.instance != null) {
			if (SpotifyManager.getExistingInstance().playing) {
				playPause = "";
			} else if (ExoMusicPlayer.instance.isPlaying()) {
				playPause = "";
			}
			// Update the pause/play notification/button
			PlayPanelLayout.playButton.setImageResource("play".equals(playPause) ? R.drawable.cover_play : R.drawable.cover_pause);
			MainActivity.notificationViews.setInt(R.id.notifyNormalPlay, "setImageResource", "play".equals(playPause) ? R.drawable.noti_play : R.drawable.noti_pause);
		}
	}

	/**
	 * Any package lookup failure counts as not installed.
	 */
	public final boolean isPackageInstalled(String packagename) {
		PackageManager pm = this.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Sets the shared background bitmap on the given container.
	 *
	 * @param container Container whose background should be set to the
	 *                  background bitmap
	 */
	public final void setBackgroundBitmap(ViewGroup container) {
		if (container != null) {
			container.setBackground(new BitmapDrawable(
					getResources(),
					backgroundBitmap));
		}
	}

	/** Card base size in dp. */
	private static final int CARD_BASE_SIZE_PX = 200;

	/**
	 * Gets card height in pixels for current device.
	 *
	 * @return Card height in pixels
	 */
	public final int getCardHeightPx() {
		float density = getResources().getDisplayMetrics().density;
		return (int) (CARD_BASE_SIZE_PX * density);
	}

	@SuppressLint("CommitPrefEdits")
	public final boolean saveHearts(double result) {
		if (result >= 0) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefs.edit().putString("Hearts", Double.toString(result)).commit();
			Activity activity = currentActivity;
			if (activity != null) {
				View myView = activity.findViewById(R.id.hearts_counter);
				if (myView != null && myView instanceof TextView) {
					Handler defaultHandler = new Handler(Looper.getMainLooper());
					defaultHandler.post(new Runnable() {
						@Override
						public void run() {
							TextView heartsView = (TextView) myView;
							heartsView.setText(prefs.getString("Hearts", ""));
						}
					});
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Falls back to a fixed drawable URI when no icon is stored.
	 */
	public final String getMyIcon() {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String myIcon = defaultPrefs.getString("myIcon", null);
		return myIcon != null ? myIcon : "drawable://2130837683";
	}

	public final String getMyNickName() {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String myNickName = defaultPrefs.getString("myNickName", null);
		return myNickName != null ? myNickName : "";
	}

	public final boolean isGuestUser() {
		return !isSubscribed() && !isArtistLoggedIn();
	}

	/**
	 * True only when subscriptions are enabled, the id is positive, it equals the logged-in
	 * userId, and isSubscribed holds.
	 */
	public final boolean isSubscribedUser(long userId) {
		// Only when subscriptions are enabled in the config.
		if (!ConfigManager.config.subscriptionConfig.enable) return false;

		// Only for the logged-in user.
		if (userId <= 0) return false;
		if (userId != SysApplication.userId) return false;

		return isSubscribed();
	}

	/**
	 * With subscriptions disabled it returns false without touching the cache. Otherwise the first
	 * call loads the stored value (0 when absent) into subscriptionStatus, and later calls use
	 * only that field.
	 */
	public final boolean isSubscribed() {
		if (ConfigManager.config.subscriptionConfig.enable) {
			// First, use the in-memory value
			if (this.subscriptionStatus >= 0) {
				if (this.subscriptionStatus == 1) {
					return true;
				} else {
					return false;
				}
			}
			// Otherwise, read the persisted value
			int persistedValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("subscriptionStatus", 0);
			this.subscriptionStatus = persistedValue;
			if (persistedValue == 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@SuppressLint("CommitPrefEdits")
	public final void setSubscriptionStatus(int status) {
		if (this.subscriptionStatus != status) {
			this.subscriptionStatus = status;

			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("subscriptionStatus", status).commit();

			Handler defaultHandler = new Handler(Looper.getMainLooper());
			defaultHandler.post(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new SubscriptionStatusChangedEvent());
				}
			});
		}

		// When not subscribed, verify a stored subscription with the server if there is one.
		if (status == 0) {
			SubsManager manager = SubsManager.instance;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(manager.context);
			String token = preferences.getString("pref_subs_token", "");
			String orderId = preferences.getString("pref_subs_order_id", "");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(orderId)) {
				SysApplication.getInstance().setSubscriptionStatus(1);
				manager.doServerSubscribe(token, orderId);
			}
		}
	}

	/**
	 * Reads the "isArtist" preference once into the cache; setArtist keeps the cache and the
	 * preference in step.
	 */
	public final boolean isArtist() {
		if (isArtistCache == null) {
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isArtistCache = defaultPrefs.getBoolean("isArtist", false);
		}

		return isArtistCache;
	}

	/**
	 * Needs both the artist flag and the static isLogin, so an artist who is logged out counts as
	 * not an artist here.
	 */
	public final boolean isArtistLoggedIn() {
		if (isArtistCache == null) {
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isArtistCache = defaultPrefs.getBoolean("isArtist", false);
		}

		return isArtistCache && isLogin;
	}

	@SuppressLint("ApplySharedPref")
	public final void setArtist(boolean isArtist) {
		isArtistCache = isArtist;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isArtist", isArtist).commit();
		Handler defaultHandler = new Handler(Looper.getMainLooper());
		defaultHandler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new ArtistFlagChangedEvent(isArtist));
			}
		});
		EventBus.getDefault().post(new FlagHolder(isArtist && isLogin));
	}

	/**
	 * Parsed from the "actionData" JSON on first use; with nothing stored it returns null and
	 * reads the preference again on the next call.
	 */
	public final List<NotzzActionBean> getActionList() {
		if (this.actionList == null) {
			String json = PreferenceManager.getDefaultSharedPreferences(this).getString("actionData", null);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				this.actionList = gson.fromJson(json, new TypeToken<List<NotzzActionBean>>() {}.getType());
			}
		}
		return this.actionList;
	}

	/**
	 * A null list is ignored; otherwise the list is kept and stored as JSON with apply.
	 */
	public final void setActionList(List<NotzzActionBean> list) {
		if (list != null) {
			this.actionList = list;
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("actionData", new Gson().toJson(list)).apply();
		}
	}

	/**
	 * Returns the held feed only when its postId matches, otherwise null.
	 */
	public final FanFeedBean getCurrentFeed(long id) {
		if (currentFeedBean != null && currentFeedBean.postId == id) {
			return currentFeedBean;
		}
		return null;
	}

	/**
	 * A missing feed gets a new empty array that is stored, so even a lookup adds an entry;
	 * nothing in this class removes entries.
	 */
	public final LongSparseArray<SuperStarBean> getSuperStarArray(long feedId) {
		String key = "" + feedId;
		LongSparseArray<SuperStarBean> scArray = superStarCache.get(key);
		if (scArray == null) {
			scArray = new LongSparseArray<>();
			superStarCache.put(key, scArray);
		}
		return scArray;
	}

	public final SuperStarBean getSuperStar(long feedId, long userId) {
		return getSuperStarArray(feedId).get(userId);
	}

	public final void putSuperStar(long feedId, long userId, SuperStarBean bean) {
		getSuperStarArray(feedId).put(userId, bean);
	}

	/**
	 * Defaults to true and is cached after the first read.
	 */
	public final boolean getPromptFlag() {
		if (promptFlag == null) {
			promptFlag = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("", true);
		}
		return promptFlag;
	}

	public final void clearPromptFlag() {
		promptFlag = false;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("", false).apply();
	}

	@SuppressLint("ApplySharedPref")
	public final void setBannerAdAutoRefresh(boolean isEnabled) {
		BannerAd ad = this.bannerAd;
		if (ad != null) {
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isAutoRefreshEnabled = defaultPrefs.getBoolean("isAutorefreshEnabled", !isEnabled);
			new StringBuilder("setBannerAdAutoRefresh, isEnabled: ").append(isEnabled).append(", isAutoRefreshEnabled: ").append(isAutoRefreshEnabled);
			if (isEnabled != isAutoRefreshEnabled) {
				ad.setAutoRefresh(isEnabled);
				defaultPrefs.edit().putBoolean("isAutorefreshEnabled", isEnabled).commit();
			}
		}
	}

	public final String getFilesDirPath() {
		ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
		File directory = contextWrapper.getFilesDir();
		return directory.getPath();
	}

	/**
	 * With the literals as written, the first comparison is always true, so this returns true and
	 * isNotReleaseEnv returns false.
	 */
	public static boolean isReleaseEnv() {
		if ("release_env".equals("release_env") ||
				"release_india_env".equals("release_env")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An empty config key falls back to the string resource, since isReleaseEnv is true; the
	 * subscribe key follows the same rule.
	 */
	public final String getPubnubPublishKey() {
		String pubnubPublishKey = ConfigManager.config.notificationConfig.publishKey;
		if (TextUtils.isEmpty(pubnubPublishKey)) {
			if (isReleaseEnv()) {
				return getString(R.string.PubnubPublishKey);
			}
		}
		return pubnubPublishKey;
	}

	public final String getPubnubSubscribeKey() {
		String subscribeKey = ConfigManager.config.notificationConfig.subscribeKey;
		if (TextUtils.isEmpty(subscribeKey)) {
			if (isReleaseEnv()) {
				return getString(R.string.PubnubSubscribeKey);
			}
		}
		return subscribeKey;
	}

	public static boolean isSpecialPackage() {
		if ("".equals(shortPackageName)
				|| "".equals(shortPackageName)
				|| "".equals(shortPackageName)
		) return true;
		return false;
	}

	public static boolean isNotReleaseEnv() {
		if ("release_env".equals("release_env") ||
				"release_india_env".equals("release_env")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Commits the preference synchronously before updating the static flag.
	 */
	public final void setLogin(boolean loginStatus) {
		SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
		sp2.edit().putBoolean("isLogin", loginStatus).commit();
		isLogin = loginStatus;
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public final String getVersionName() {
		String verName = "";
		try {
			verName = appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * Sends a local broadcast "notify_enable_wait" with the flag in the "enabled" extra.
	 */
	public final void notifyEnableWait(boolean enable) {
		Intent intent = new Intent("notify_enable_wait");
		intent.putExtra("enabled", enable);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Applies a membership ticket after login, opens the page that the calling activity's intent
	 * asked for, and then refreshes the actions.
	 */
	public final void doStuffAfterLogin(MembershipServiceTicket ticket, Activity fromActivity) {
		new StringBuilder("doStuffAfterLogin - activity: ").append(fromActivity);
		MembershipServiceTicketContent content = ticket.getContent();
		boolean artistFlag = content.getIsArtist();
		boolean isSuperFan = content.getIsSuperFan();
		new StringBuilder("doStuffAfterLogin - artist: ").append(artistFlag).append(", superFan: ").append(isSuperFan);
		// Login is set before the artist flag so that the FlagHolder posted by setArtist sees
		// isLogin as true.
		instance.setLogin(true);
		instance.setArtist(artistFlag);
		RealTimeMessageUtil.sync(SysApplication.userId, artistFlag);
		NotzzFragment.isDetailOpen = true;
		ActionFragment.needsRefresh = true;
		UserProfile.getInstance().admin = artistFlag;
		UserProfile.getInstance().loggedIn = true;
		instance.trackingCenter.updateUserProperties();
		UserPrefs.setAdmin(this, artistFlag);

		// Open the page requested by the calling activity.
		Intent intent = fromActivity.getIntent();
		// The labeled block lets the Notzz case break out before the shared start-and-finish step;
		// that activity is finished by the download callback instead.
		openNextPage:
		{
			// An "action" extra of "finish" only closes the calling activity and opens nothing.
			if (intent != null && (intent.hasExtra("action") &&
					"finish".equalsIgnoreCase(intent.getExtras().getString("action")))) {
				fromActivity.finish();
			} else {
				Intent nextIntent;
				if (intent != null && intent.hasExtra("nextPage")) {
					String completingClass = intent.getExtras().getString("nextPage");
					// A missing or empty page name matches no case, fails the package prefix test
					// and ends at FanBoardActivity.
					if (TextUtils.isEmpty(completingClass)) {
						completingClass = "";
					}
					switch (completingClass) {
						case "NotzzSinglePageActivity":
							new DownloadNotzzTask(intent.getLongExtra("notzzId", 0L), new DownloadNotzzTask.Callback() {
								@Override
								public void onComplete() {
									fromActivity.finish();
								}
							}).execute(new String[0]);
							break openNextPage;
						case "FanFeedUploadActivity":
							nextIntent = new Intent(this, FanFeedUploadActivity.class);
							break;
						case "CommentActivity":
							nextIntent = new Intent(this, CommentActivity.class);
							markUnreadAction(fromActivity);
							copyPopupKeyboardExtra(intent, nextIntent);
							break;
						case "CommentReplyActivity":
							nextIntent = new Intent(this, CommentReplyActivity.class);
							nextIntent.putExtra("comment", intent.getExtras().getBundle("comment"));
							markUnreadAction(fromActivity);
							copyPopupKeyboardExtra(intent, nextIntent);
							break;
						case "SuperStarBoardActivity":
							nextIntent = new Intent(this, SuperStarBoardActivity.class);
							nextIntent.putExtra("notzzId", intent.getLongExtra("notzzId", 0L));
							break;
						case "SubscribeActivity":
							nextIntent = new Intent(this, SubscribeActivity.class);
							break;
						case "HistoryActivity":
							nextIntent = new Intent(this, HistoryActivity.class);
							break;
						default:
							// A fully qualified class name under the app's own package reuses the
							// incoming intent with all its extras, retargeted to that class and
							// given FLAG_ACTIVITY_NEW_TASK; any other name opens FanBoardActivity.
							if (completingClass.startsWith("mobi.quarador.music.standard.")) {
								nextIntent = intent;
								nextIntent.setComponent(new ComponentName(SysApplication.this, completingClass));
								nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							} else {
								nextIntent = new Intent(this, FanBoardActivity.class);
							}
							break;
					}
					// The "fromPage" bundle is carried over to the next page when present.
					if (fromActivity.getIntent().hasExtra("fromPage")) {
						Bundle fromPage = intent.getExtras().getBundle("fromPage");
						nextIntent.putExtra("fromPage", fromPage);
					}
				} else {
					nextIntent = new Intent(this, FanBoardActivity.class);
				}
				fromActivity.startActivity(nextIntent);
				fromActivity.finish();
			}
		}

		// Runs after every branch, including the finish-only and Notzz cases.
		ActionApi.refreshActions(new ActionApi.Callback() {
			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Marks the action read only when the intent carries "unreadActionId"; -1 is sent if that
	 * extra is not a long.
	 */
	private static void markUnreadAction(Activity fromActivity) {
		Intent activityIntent = fromActivity.getIntent();
		if (activityIntent.hasExtra("unreadActionId")) {
			ServerApi.markActionRead(activityIntent.getExtras().getLong("unreadActionId", -1L));
		}
	}

	private static void copyPopupKeyboardExtra(Intent activityIntent, Intent openingIntent) {
		if (activityIntent.hasExtra("isPopupKeyboard")) {
			openingIntent.putExtra("isPopupKeyboard", activityIntent.getExtras().getBoolean("isPopupKeyboard", false));
		}
	}

	/**
	 * Created once, with the logging interceptor from onCreate added only at creation.
	 */
	public final OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient();
			httpClient.interceptors().add(loggingInterceptor);
		}
		return httpClient;
	}

	/**
	 * True when the config enables it, or when a positive start time has passed, e.g. start 1000
	 * and now 2000; a start of 0 never enables it.
	 */
	public static boolean isCentralizedLoginEnabled() {
		// Enabled directly by the configuration
		if (ConfigManager.config.loginConfig.enable) return true;
		// Otherwise enabled once the configured start time has passed
		long currentTime = System.currentTimeMillis();
		long startTime = ConfigManager.config.loginConfig.androidEnableEpochMs;
		new StringBuilder("isCentralizedLoginEnabled - start: ").append(startTime).append("current: ").append(currentTime);
		if (startTime > 0 && currentTime > startTime) return true;
		return false;
	}

	// State shared by the screens and the music service.

	/** The music player is playing; kept up to date by the music service. */
	public boolean isPlaying;
	/** The music was paused for a video or a preview and is to be resumed after it. */
	public boolean pausedByVideo;
	public boolean videoPlayerOpened;
	public boolean autoPlay;
	public boolean paused;
	public boolean inBackground;
	public boolean closeRequested;
	public boolean serviceReady;
	public boolean pendingStop;
	public boolean appRunning;
	public boolean notificationEnabled;
	public boolean skipNotification;
	public boolean closingApp;
	public long startTrackTime;
	public long endTrackTime;
	public List<SongInfo> cachedProducts;
	public Boolean showActionDot;
	public boolean appBeginTracked;
	public boolean pendingLocalYoutubeTask;
	public boolean syncDisabled;
	public long timerStart;
	public long timerElapsed;
	public long lastSessionStart;
	public long lastSessionEnd;
	public boolean imageTabHidden;
	public boolean feedReady;
	public boolean realNetwork;
	public boolean notzzPanelOpen;
	public boolean loading;
	public boolean activityForeground;
	public boolean pageSwitched;
	public boolean firstFeedScroll = true;
	public boolean migrating;
	public boolean registered;
	public static boolean fabActive;
	public static boolean useAltUdid;
	public static String entryTab;
	private static final StringBuilder shareRecords = new StringBuilder();

	public final void setPlaying(boolean playing) {
		this.isPlaying = playing;
	}

	/**
	 * Pauses or resumes the music player, as a screen does around its own video or audio.
	 */
	public final void setMusicPlaying(boolean play) {
		// The player is called only when its state differs from the request, while isPlaying is
		// set to the requested value in all cases.
		ExoMusicPlayer player = ExoMusicPlayer.instance;
		if (player != null && player.isPlaying() != play) {
			// With false the player pauses a playing stream and starts one that is not playing.
			player.setPlaying(false);
		}
		this.isPlaying = play;
	}

	public final void setNotzzPanelOpen(boolean open) {
		this.notzzPanelOpen = open;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final void setForeground(boolean foreground) {
		this.activityForeground = foreground;
	}

	public final void setPageSwitched(boolean switched) {
		this.pageSwitched = switched;
	}

	public final void setFirstFeedScroll(boolean first) {
		this.firstFeedScroll = first;
	}

	public final void setSyncEnabled(boolean enabled) {
		this.syncDisabled = !enabled;
	}

	public final void setMigrating(boolean migrating) {
		this.migrating = migrating;
	}

	/** Registered for realtime messages. */
	public final boolean isRegistered() {
		return registered;
	}

	public final void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public static void setEntryTab(String tab) {
		entryTab = tab;
	}

	/**
	 * Both helpers go through getInstance, so they need onCreate to have created flagMap.
	 */
	public static void clearSyncFlag(String key) {
		getInstance().flagMap.remove(key);
	}

	public static void logSessionEvent(String key) {
		getInstance().flagMap.put(key, true);
	}

	/** Sticker shares, each as "name=app-", kept for the next tracking upload. */
	public static void appendShareRecord(String record) {
		// Appends under the builder's own lock, so appends from several threads are not
		// interleaved.
		synchronized (shareRecords) {
			shareRecords.append(record);
		}
	}

	/**
	 * Finishes each activity from a copy of the list, so the list can change during the calls, and
	 * then empties it.
	 */
	public final void finishAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** Root of the shared storage, where the app keeps its downloads and its cross-app files. */
	public final String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
	 * + 0.5 = 5, not 4.
	 */
	public final int getPixels(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Height of a 16:9 landscape image or video shown across the screen. */
	public final int getLandscapeHeight() {
		return screenWidth * 9 / 16;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public final int getClientVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Returns an empty string while no token is available.
	 */
	public static String getDeviceToken() {
		String token = FirebaseInstanceId.getInstance().getToken();
		return token != null ? token : "";
	}

	public final String getKeywords() {
		return getString(R.string.app_name);
	}

	/** The first boost is offered free until it has been shown once. */
	public final boolean isFirstBoost() {
		return !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstBoostShown", false);
	}

	public final void markFirstBoostShown() {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("firstBoostShown", true).apply();
	}

	public final long getLastActionId() {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong("lastActionId", 0L);
	}

	public final void setLastActionId(long actionId) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("lastActionId", actionId).apply();
	}

	public final boolean isSubscriptionEnabled() {
		return ConfigManager.config.subscriptionConfig.enable;
	}

	/**
	 * Any non-zero isPubnub value in the config counts as enabled.
	 */
	public final boolean isRealTimeEnabled() {
		return ConfigManager.config.notificationConfig.isPubnub != 0;
	}

	/** Subscribers see no ads. */
	public final boolean isAdEnabled() {
		return !isSubscribed();
	}

	/** Events are queued only while the config gives the queue a size. */
	public final boolean canLogEvents() {
		// A missing or zero queue size in the config disables event logging.
		Integer size = ConfigManager.config.heartConfig.eventQueueSize;
		return size != null && size > 0;
	}

	/** Photo posts belong to the feed while the image tab is shown. */
	public final boolean isPhotoFeedEnabled() {
		return !imageTabHidden;
	}

	/**
	 * True only when the automatically chosen region environment equals "AP_SOUTH_1".
	 */
	public final boolean isRestrictedRegion() {
		return "AP_SOUTH_1".equals(RegionSettings.getAutoRegionEnv());
	}

	/** The account was moved here from another package of the same artist. */
	public static boolean isConvertedApp() {
		// True when the membership names a convert package that is not empty and differs from this
		// app's own package name.
		String convertPackage = MembershipManager.getInstance().getConvertPackageName();
		return !TextUtils.isEmpty(convertPackage) && !convertPackage.equals(getInstance().getPackageName());
	}
}
