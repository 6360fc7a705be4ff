/*
 * Main drawer screen that resets the app's tracking state each time it is created. onCreate
 * registers with SysApplication, fixes the screen size in preferences, clears every playback
 * tracker field and timer, starts the advertising ID lookup and inflates the drawer. onResume
 * shows or hides drawer items from guest, login, config and environment state. initSdk starts the
 * tracker session and keeps its start time in preferences across runs. sendTracking moves pending
 * counts and stats into tracker extras, stops the playback timers and pauses the session, then
 * clears the stored start time so the next initSdk stores a fresh one.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import quarador.android.a090manika.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.tracking.PlaySource;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.env.RegionSettings;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.DisplayStateManager;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.navigation.NavigationMenuHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDrawerActivity extends android.support.v7.app.AppCompatActivity
{
	protected static final String TAG = HomeDrawerActivity.class.getSimpleName();

	/**
	 * Filled by AdIdTask in the background; it stays "" until the lookup finishes, and also when
	 * the lookup fails.
	 */
	public static String advertisingId = "";

	/**
	 * sendTracking runs its body only while this is false and sets it to false when it ends.
	 */
	private boolean syncing = false;

	/**
	 * Static, so every instance shares the size fixed in onCreate.
	 */
	static int screenWidth;
	static int screenHeight;

	SysApplication app;
	AppConfig appSettings;
	ServerClient prefsHelper;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	NavigationMenuHelper drawerHelper;
	FrameLayout contentFrame;

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().logInitTime(TAG, "onCreate() - begin");

		// Assumes the application class is SysApplication.
		app = (SysApplication) getApplicationContext();

		app.addActivity(this);

		appSettings = app.appConfig;
		prefsHelper = appSettings.serverClient;
		prefs = appSettings.preferences;
		prefsEditor = prefs.edit();

		// apply writes asynchronously, so the flag may reach disk after onCreate returns.
		prefsEditor.putBoolean("first_time_open",true);
		prefsEditor.apply();

		//================ get current resolution =================begin
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// 0 means nothing is stored. On a first launch measuring 1080x1920, those values are
		// saved, and later launches reuse them even if the display reports other values.
		int w = prefs.getInt("appWidth", 0);
		int h = prefs.getInt("appHeight", 0);

		// shared preference exist
		screenWidth = w == 0 ? displayMetrics.widthPixels : w;
		screenHeight = h == 0 ? displayMetrics.heightPixels : h;
		prefsEditor.putInt("appWidth", screenWidth).putInt("appHeight", screenHeight).apply();
		//===================================== end

		// reset the playback tracking state
		PlaybackTracker tracker = app.playbackTracker;
		// Every current item, counter and timer is cleared, so tracking starts fresh with each
		// creation of this screen.
		tracker.appTimer.reset();
		tracker.stopped = true;
		tracker.currentStation = null;
		tracker.currentStream = null;
		tracker.currentVideo = null;
		tracker.currentPlaylist = null;
		tracker.currentArtist = null;
		tracker.currentAlbum = null;
		tracker.currentSong = null;
		tracker.currentType = PlaySource.NONE;
		tracker.pausedSeconds = 0;
		tracker.playedSeconds = 0;
		tracker.myMusicTimer.reset();
		tracker.resetSongTimers();
		tracker.scStreamTimer.reset();
		tracker.stopCurrentTask();
		tracker.listRadioTimer.reset();
		tracker.spotifyTimer.reset();
		tracker.mainTaskTimer.reset();
		tracker.localTaskTimer.reset();
		tracker.youtubeTaskTimer.reset();
		tracker.instagramTaskTimer.reset();
		tracker.twitterTaskTimer.reset();
		tracker.facebookTaskTimer.reset();
		tracker.actionTaskTimer.reset();
		tracker.linkTaskTimer.reset();
		tracker.shareTaskTimer.reset();
		tracker.bonusTaskTimer.reset();
		tracker.spotifyPreviewTimer.reset();
		app.playbackTracker.resetAllTimers();
		app.lastSessionStart = 0L;
		app.lastSessionEnd = 0L;
		DisplayStateManager.instance.freshLaunch = true;

		SysApplication.resetAllCounts();

		// The lookup is asynchronous, so advertisingId may still be "" if tracking is sent soon
		// after launch.
		new AdIdTask(this).execute();

		// The layout must be set before findViewById and NavigationMenuHelper, which look up its
		// views.
		setContentView(R.layout.drawer_base);
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);

		drawerHelper = new NavigationMenuHelper(this);

		SysApplication.getInstance().logInitTime(TAG, "onCreate() - end");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SysApplication.getInstance().logInitTime(TAG, "onResume() - begin");
		// the main screen is the foreground one, as BaseDrawerActivity records for its screens
		app.currentActivity = this;

		drawerHelper.updateLoginItem();

		// hide superfan items if guest, or config blocked superfan feature
		Menu menu = drawerHelper.navigationView.getMenu();
		// Superfan is shown only to a non-guest user while the subscription config is enabled.
		if (!((SysApplication) drawerHelper.activity.getApplication()).isGuestUser() && ConfigManager.config.subscriptionConfig.enable)
		{
			menu.findItem(R.id.nav_superfan).setVisible(true);
		}
		else
		{
			menu.findItem(R.id.nav_superfan).setVisible(false);
		}

		// show server hint menu when there is server hint text
		String serverHint = SysApplication.getInstance().getEnvSuffix();
		MenuItem settingsMenu = drawerHelper.navigationView.getMenu().findItem(R.id.nav_server_hint);
		// The server hint item appears only when the environment suffix is non-empty, and it then
		// takes that text as its title.
		if (!TextUtils.isEmpty(serverHint))
		{
			settingsMenu.setTitle(serverHint);
			settingsMenu.setOnMenuItemClickListener(new DebugEnvMenuListener(this));
		}
		else
		{
			settingsMenu.setVisible(false);
		}

		// show region settings menu when there is a region text, and has not
		// logged in yet
		String region = RegionSettings.getDisplayRegion();
		MenuItem regionMenu = drawerHelper.navigationView.getMenu().findItem(R.id.nav_region_check);
		// Region selection is offered only before login and only when a region is known.
		if (!TextUtils.isEmpty(region) && !SysApplication.getInstance().isLogin)
		{
			regionMenu.setTitle(region);
			regionMenu.setOnMenuItemClickListener(new RegionMenuListener(this));
		}
		else
		{
			regionMenu.setVisible(false);
		}

		SysApplication.getInstance().logInitTime(TAG, "onResume() - end");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Called with true on start and false on stop, so each visible period of this screen is
		// counted once.
		DisplayStateManager.instance.adjustDisplayCount(true);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		DisplayStateManager.instance.adjustDisplayCount(false);
	}

	protected final void initSdk()
	{
		SysApplication.getInstance().logInitTime(TAG, "icsdkInit - begin");

		// setup initialize
		com.fenretec.sdk.dev.Tracker.initialize(this);
		com.fenretec.sdk.dev.Tracker.setUseAltUdid(SysApplication.useAltUdid);
		com.fenretec.sdk.dev.Tracker.startSession();

		// restore the stored start time, or store the sdk's one when none is
		// stored yet
		com.fenretec.sdk.dev.Tracker.disableTracking();
		// A stored start time is restored, so a session carried across restarts keeps its first
		// start; only when none is stored is the SDK's own time saved.
		String startTime = ServerClient.loadStartPlayTime(prefs);
		if (TextUtils.isEmpty(startTime))
		{
			ServerClient.saveStartPlayTime(prefs, com.fenretec.sdk.dev.Tracker.getStartTime());
		}
		else
		{
			com.fenretec.sdk.dev.Tracker.setStartTime(startTime);
		}

		SysApplication.getInstance().logInitTime(TAG, "");
	}

	@Override
	protected void onDestroy()
	{
		// The helper is released before super.onDestroy; the fields are then nulled so they do not
		// keep references.
		drawerHelper.release();
		drawerHelper = null;
		contentFrame = null;

		super.onDestroy();
	}

	protected final void sendTracking(String pictureSharing, String textSharing, String trackingData)
	{
		if (!syncing)
		{
			// put last playback information when has any
			if (!TextUtils.isEmpty(trackingData))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(0, trackingData);
				SysApplication.clearKeyCounts();
			}

			if (!TextUtils.isEmpty(pictureSharing))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(1, pictureSharing);
			}

			if (!TextUtils.isEmpty(textSharing))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(2, textSharing);
			}

			// pending counts built and added to icsdk when there are any
			String playPending = buildMapSummary("");
			if (!TextUtils.isEmpty(playPending))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(4, playPending);
				SysApplication.clearCounts("");
			}

			String favoritePending = buildMapSummary("");
			if (!TextUtils.isEmpty(favoritePending))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(5, favoritePending);
				SysApplication.clearCounts("");
			}

			Map<String,Integer> unmodifiedMap=  SysApplication.getDurationCounts();
			String testSetCustomCounter = "";
			int index = 0;
			for (Map.Entry<String, Integer> entry : unmodifiedMap.entrySet())
			{
				// Durations are joined as key-value pairs: {a=3, b=5} gives "a-3,b-5", with no
				// trailing comma because a comma is added only while index < size.
				testSetCustomCounter += entry.getKey() + "-" + entry.getValue();
				if (++index < unmodifiedMap.size())
					testSetCustomCounter += ",";
			}

			if (!TextUtils.isEmpty(testSetCustomCounter))
			{
				com.fenretec.sdk.dev.Tracker.setExtraString(6, testSetCustomCounter);
				SysApplication.clearCounts("");
			}

			// pending Stat count built and add to icsdk when has any
			String statPending = buildTrackingJson();
			// buildTrackingJson always returns at least a LastStatus object, so this branch always
			// runs.
			if (!TextUtils.isEmpty(statPending))
			{
				com.fenretec.sdk.dev.Tracker.putParam("", statPending);
				SysApplication.clearCounts("");
			}

			// send playback info
			app.playbackTracker.appTimer.pause();
			app.playbackTracker.stopMyMusic();
			app.playbackTracker.stopScStream();
			app.playbackTracker.stopSongTimer();
			app.playbackTracker.stopListRadio();
			app.playbackTracker.stopSpotify();
			app.playbackTracker.stopReward();

			// task timer
			app.playbackTracker.localTaskTimer.pause();
			app.playbackTracker.youtubeTaskTimer.pause();
			app.playbackTracker.instagramTaskTimer.pause();
			app.playbackTracker.twitterTaskTimer.pause();
			app.playbackTracker.facebookTaskTimer.pause();
			app.playbackTracker.actionTaskTimer.pause();
			app.playbackTracker.bonusTaskTimer.pause();

			app.playbackTracker.stopSpotifyPreview();
			app.logTimers();

			com.fenretec.sdk.dev.Tracker.setExtraText(UserAccount.instance.getUserAccount());

			// The concatenation hands the tracker a non-null string even if advertisingId were
			// null.
			com.fenretec.sdk.dev.Tracker.pauseSession("" + advertisingId, SysApplication.getDeviceToken());

			// Clearing the start time makes the next initSdk store a new one.
			ServerClient.clearStartPlayTime(prefs);
		}

		syncing = false;
	}

	public String buildTrackingJson()
	{
		// update remove switch count
		SysApplication.putExtra("SwitchRemoveTimes", prefs.getInt("SwitchRemoveTimes", 0));
		// store immediately
		prefsEditor.putInt("SwitchRemoveTimes", 0).commit();

		Map<String, Object> dataMap = SysApplication.getExtraParams();


		JSONObject obj = new JSONObject();
		JSONObject objSubCounter = new JSONObject();

		for (Map.Entry<String, Object> entry : dataMap.entrySet())
		{
			String key = entry.getKey();
			Object value = entry.getValue();

			try
			{
				// if the key is a sub counter, then add it to the sub json
				// object
				if (ServerClient.isNumeric(key))
				{
					objSubCounter.put(key, value);
				}
				else
				{
					obj.put(key, value);
				}
			}
			catch (JSONException e)
			{
				// A failed put only logs the error and skips that entry; the rest of the map is
				// still added.
				Log.e(TAG,"JSONException ==" + e);
			}
		}

		try
		{
			// LastStatus is 1 when the cross-app widget setting is on, otherwise 0.
			int lastStatus = FileUtils.loadCrossAppWidgetSetting() ? 1 : 0;
			AmplitudeUtils.writeData("lastSatus",lastStatus==1?"true":"false");
			obj.put("LastStatus", lastStatus);

			// ClickFrom is added only when at least one numeric key was found.
			if (objSubCounter.length() > 0)
			{
				obj.put("ClickFrom", objSubCounter);
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG,"JSONException ==" + e);
		}

		// convert json object to string output
		String jsonString = obj.toString();

		return jsonString;
	}


	private static String buildMapSummary(String type)
	{
		String message = "";

		Map<String, Integer> dataMap;
		if (type.equalsIgnoreCase(""))
		{
			dataMap = SysApplication.getEventCounts();
		}
		else if (type.equalsIgnoreCase(""))
		{
			dataMap = SysApplication.getTypeCounts();
		}
		else
		{
			dataMap = Collections.synchronizedMap(new HashMap<String, Integer>());
		}

		int index = 0;
		// Each key is followed directly by its value, with commas only between pairs: {play=3,
		// fav=2} gives "play3,fav2".
		for (Map.Entry<String, Integer> entry : dataMap.entrySet())
		{
			String key = entry.getKey();
			Object value = entry.getValue();

			message += key + value;
			if (++index < dataMap.size())
				message += ",";
		}

		return message;
	}
}
