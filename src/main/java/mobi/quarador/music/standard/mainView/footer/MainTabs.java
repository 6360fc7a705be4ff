package mobi.quarador.music.standard.mainView.footer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.squareup.okhttp.Request;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.api2.StringResponseCallback;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.UtilHolder;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.SlidingDrawLayout;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.util.ActionConstants;
import mobi.quarador.music.standard.util.FragmentHolder;
import mobi.quarador.music.standard.util.extendobject.LoadingDialog;
import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabs
{
	static final String logTag = MainTabs.class.getSimpleName();

	/**
	 * Only these class names may be deserialized from the preferences file; anything else makes
	 * resolveClass throw InvalidClassException and the load returns false.
	 */
	private static final List<String> PREF_FILE_CLASSES = Arrays.asList(
			"java.util.HashMap", "java.util.HashSet", "java.lang.Boolean", "java.lang.Float",
			"java.lang.Integer", "java.lang.Long", "java.lang.Number", "java.lang.String");

	public ViewPager pager;
	TabLayout tabLayout;
	FragmentActivity activity;
	/**
	 * Static, so it is shared by every instance; the fab updates compare it case-insensitively
	 * against "Notzz" and "SocialMedia".
	 */
	public static String pageType; // current page type, e.g. "Notzz" or "SocialMedia"
	private Button cameraButton;
	FloatingActionButton feedFab, liveFab, engageFab;

	int lastPosition;
	public static List<Fragment> fragments;
	PlaybackTracker appState;
	public static int selectedPosition;
	LoadingDialog progressDialog;
	Handler handler = new Handler();


	/**
	 * Builds the tab list, wires pager, tabs and fabs, and registers on the EventBus. Preferences
	 * are restored first, so later reads in this constructor see the restored values.
	 */
	public MainTabs(FragmentActivity act)
	{
		SysApplication.getInstance().logInitTime(logTag, "Contain() - begin");

		activity = act;

		// Load SharePreferences from file
		loadSharedPreferences();

		appState = SysApplication.getInstance().playbackTracker;

		// The shared list is reused and cleared rather than replaced, so any holder of the old
		// reference sees the new contents.
		if (FragmentHolder.fragments == null) {
			FragmentHolder.fragments = new ArrayList<Fragment>();
		}
		else {
			FragmentHolder.fragments.clear();
		}

		// Notzz Tab page always display
		FragmentHolder.fragments.add(NotzzFragment.newInstance());

		// Action Tab page always display
		FragmentHolder.fragments.add(ActionFragment.newInstance());

		// Social media page always display
		FragmentHolder.fragments.add(SocialMediaFragment.newInstance());

		// Image Tab is left out when hidden
		if (!SysApplication.getInstance().imageTabHidden)
			FragmentHolder.fragments.add(ImageFragment.newInstance());

		// The adapter reads MainTabs.fragments, so this must be set before the adapter is created
		// and bound.
		MainTabs.fragments = FragmentHolder.fragments;
		TabPagerAdapter adapter =  new TabPagerAdapter(MainTabs.this, activity.getSupportFragmentManager());

		pager = (ViewPager) activity.findViewById(R.id.pager);

		// OnPageChangeListener using ViewPager selected page
		pager.addOnPageChangeListener(new PageSelectListener(MainTabs.this));

		// Bind the pager to the adapter
		pager.setAdapter(adapter);

		// tabs follow the pager
		tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
		// Called after setAdapter so the tabs are created from the adapter's pages.
		tabLayout.setupWithViewPager(pager);

		// special Camera icon. visible only if "Fan Feed" enabled
		cameraButton = (Button) activity.findViewById(R.id.btnCamera);
		if (SocialMediaFragment.fanFeedEnabled) {
			cameraButton.setVisibility(View.VISIBLE);
		}
		else {
			cameraButton.setVisibility(View.GONE);
		}
		cameraButton.setOnClickListener(new CameraClickListener(MainTabs.this, activity));

		// With a single page the tab bar is hidden, and setupTabIcons is skipped since it only
		// works while the tab bar is visible.
		if (fragments.size() == 1) {
			tabLayout.setVisibility(View.GONE);
		}
		else {
			// According to tab position, setup icon images
			adapter.setupTabIcons();
		}

		// Relies on the fragment list being built, because it scans it for the Notzz page
		// position.
		setupFabs();

		// Inits UI event
		final SlidingDrawLayout mDrawerLayout = (SlidingDrawLayout) activity.findViewById(R.id.slidingdraw);
		// Listen for the layout pass of the sliding drawer
		mDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(MainTabs.this, mDrawerLayout));

		// The registration check keeps a repeated construction from registering this instance
		// twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		SysApplication.getInstance().logInitTime(logTag, "Contain() - end");

	}

	public static List<Fragment> getFragments() {
		return fragments;
	}

	/**
	 * Returns null for a null list or an out-of-range index instead of throwing.
	 */
	public static Fragment getFragment(int pos) {
		if (fragments == null || pos < 0 || pos >= fragments.size())
			return null;
		else
			return fragments.get(pos);
	}

	/**
	 * Returns -1 when no pager is bound.
	 */
	public final int getCurrentPosition() {
		if (pager != null)
			return pager.getCurrentItem();
		else
			return -1;
	}

	/**
	 * Posted so that selection happens after pending layout work on the pager; negative positions
	 * are ignored.
	 */
	public final void selectPage(int pos) {
		if (pager == null || pos < 0)
			return;

		pager.post(new SelectPageRunnable(MainTabs.this, pos));
	}

	/**
	 * Shows the feed fab only on the Notzz page when addUI is true, and hides it when the image
	 * tab is hidden and nobody is logged in. On first init the behavior changes before visibility;
	 * otherwise visibility changes first.
	 */
	public final void updateFeedFab(boolean addUI, boolean firstInit) {
		if (feedFab != null) {
			if (!addUI || !"Notzz".equalsIgnoreCase(pageType) || (SysApplication.getInstance().imageTabHidden &&
					!SysApplication.getInstance().isLogin)) {
				if (firstInit) {
					toggleFeedFab(false);
					feedFab.setVisibility(View.GONE);
				}
				else {
					feedFab.setVisibility(View.GONE);
					toggleFeedFab(false);
				}
			}
			else {
				bindFeedFabClick();
				if (firstInit) {
					toggleFeedFab(true);
					feedFab.setVisibility(View.VISIBLE);
				}
				else {
					feedFab.setVisibility(View.VISIBLE);
					toggleFeedFab(true);
				}
			}
		}
	}

	/**
	 * Attaching ScrollAwareFABBehavior makes the fab react to scrolling; it is removed when hiding
	 * so a hidden fab stays put.
	 */
	private void toggleFeedFab(boolean visible)
	{
		if (feedFab != null) {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) feedFab.getLayoutParams();

			if (visible) {
				feedFab.setTranslationY(0);
				feedFab.show();
				if (params != null)
					params.setBehavior(new ScrollAwareFABBehavior(activity, null));

				bindFeedFabClick();
			}
			else {
				if (params != null && params.getBehavior() != null)
					params.setBehavior(null);
			}
		}
	}

	private void setupFabs() {
		// Stays -1 when no NotzzFragment exists, which makes the first feed fab update hide it.
		int pagePosition = -1;
		for (Fragment frag : fragments) {
			if (frag instanceof NotzzFragment) {
				pagePosition = frag.getArguments().getInt("position");
				// pageType is set only when the Notzz page sits at position 0, i.e. it is the page
				// shown first.
				if (pagePosition == 0) {
					pageType = "Notzz";
				}
				break;
			}
		}

		feedFab = (FloatingActionButton) activity.findViewById(R.id.feed_fab);
		if (SysApplication.getInstance().isLogin) {
			feedFab.setImageResource(R.drawable.notzz_nav_upload);
		}

		boolean firstUpdate = (pagePosition >= 0);
		updateFeedFab(firstUpdate, true);

		liveFab = (FloatingActionButton) activity.findViewById(R.id.fab_live);
		updateLiveFab(true);

		engageFab = (FloatingActionButton) activity.findViewById(R.id.fab_engage);
		updateEngageFab(true);
	}

	private void bindFeedFabClick() {
		MainActivity.getInstance().resetFabImage2(SysApplication.getInstance().isLogin);
		feedFab.setOnClickListener(new FeedFabClickListener(MainTabs.this));
	}

	final void refreshUi()
	{
		activity.runOnUiThread(new RefreshRunnable(MainTabs.this));
	}

	public final void updateLiveFab(boolean checkWebSocket) {
		if (liveFab != null) {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) liveFab.getLayoutParams();

			// Live fab needs all four: checkWebSocket, the Notzz page, liveMode equal to 1, and a
			// login.
			if (!checkWebSocket || !"Notzz".equalsIgnoreCase(pageType) || ConfigManager.config.miscConfig.goLiveEnable != 1 ||
					!SysApplication.getInstance().isLogin) {
				liveFab.hide();
				if (params != null && params.getBehavior() != null)
					params.setBehavior(null);
			}
			else {
				liveFab.setTranslationY(0);
				liveFab.show();
				if (params != null)
					params.setBehavior(new ScrollAwareFABBehavior(activity, null));

				liveFab.setOnClickListener(new LiveFabClickListener(MainTabs.this));
			}
		}
	}

	/* Engagement fab is shown on the Notzz page for logged-in users */
	public final void updateEngageFab(boolean checkWebSocket) {
		if (engageFab != null) {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) engageFab.getLayoutParams();

			if (!checkWebSocket || !"Notzz".equalsIgnoreCase(pageType) || !SysApplication.getInstance().isLogin) {
				engageFab.hide();
				if (params != null && params.getBehavior() != null)
					params.setBehavior(null);
			}
			else {
				// With no live fab shown, this fab is lifted 85dp and anchored to feed_fab so it
				// sits above it instead of in the live fab's place.
				if (ConfigManager.config.miscConfig.goLiveEnable != 1) {
					// params is dereferenced here without a null check, unlike the checks below.
					params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, activity.getResources().getDisplayMetrics()));
					params.setAnchorId(R.id.feed_fab);

				}

				engageFab.setTranslationY(0);
				engageFab.show();
				if (params != null)
					params.setBehavior(new ScrollAwareFABBehavior(activity, null));

				engageFab.setOnClickListener(new EngageFabClickListener(MainTabs.this));
			}
		}
	}

	/**
	 * The action-tab dot state is also kept in SysApplication and persisted under
	 * "isShowActionDot" so setupTabIcons can restore it.
	 */
	public final void setTabNotifyDot(int pos, boolean visible) {
		// set up for Action Dot
		if (pos == MainActivity.positionArticonFragment && pos >= 0) {
			SysApplication sysApp = SysApplication.getInstance();
			sysApp.showActionDot = visible;
			// persist indicator
			PreferenceManager.getDefaultSharedPreferences(sysApp).edit().putBoolean("isShowActionDot", visible).apply();
		}

		TabLayout.Tab tabAt = tabLayout.getTabAt(pos);
		if (tabAt == null) return;

		View customView = tabAt.getCustomView();
		// Tabs without a custom view (not yet set up) carry no dot.
		if (customView == null) return;

		View imgNotifyDot = customView.findViewById(R.id.notify_icon);
		if (visible) { // Show Dot
			animateNotifyIcon(imgNotifyDot);
		}
		else { // Hide Dot
			imgNotifyDot.setVisibility(View.GONE);
		}
	}

	public final boolean hasTabNotifyDot(int pos) {
		TabLayout.Tab tabAt = tabLayout.getTabAt(pos);
		if (tabAt == null) return false;

		View customView = tabAt.getCustomView();
		if (customView == null) return false;

		View imgNotifyDot = customView.findViewById(R.id.notify_icon);
		return (imgNotifyDot != null && imgNotifyDot.getVisibility() == View.VISIBLE);
	}

	void animateNotifyIcon(View v) {
		if (v != null) {
			// Grows from 0 to 1.2x around the view center over 500 ms.
			ScaleAnimation animation = new ScaleAnimation(0.0f, 1.2f, 0.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setAnimationListener(new DotAnimationListener(MainTabs.this, v));

			v.setVisibility(View.VISIBLE);
			v.startAnimation(animation);
		}
	}

	/**
	 * Replaces the "ImageTextSharingPref" preferences with a serialized map read from the app data
	 * path; returns false if the file is missing or unreadable.
	 */
	@SuppressLint("CommitPrefEdits")
	private boolean loadSharedPreferences() {
		String dirPath = SysApplication.getInstance().getStoragePath() +
						File.separator + ".fenretec" + File.separator;

		File srcFile = new File(dirPath + "ImageTextSharingPref");

		ObjectInputStream input = null;
		try {
			input = new ObjectInputStream(new FileInputStream(srcFile)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!PREF_FILE_CLASSES.contains(desc.getName()))
						throw new InvalidClassException(desc.getName(), "Unexpected class in preferences file");
					return super.resolveClass(desc);
				}
			};
			SharedPreferences.Editor prefEdit = activity.getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE).edit();

			// Cleared before reading, but commit only runs after a full read, so a failed read
			// leaves the stored preferences unchanged.
			prefEdit.clear();
			//noinspection unchecked
			Map<String, ?> entries = (Map<String, ?>) input.readObject();
			for (Map.Entry<String, ?> entry : entries.entrySet()) {
				Object v = entry.getValue();
				String key = entry.getKey();

				// Values of any other type, such as a HashSet, are skipped silently.
				if (v instanceof Boolean)
					prefEdit.putBoolean(key, (Boolean) v);
				else if (v instanceof Float)
					prefEdit.putFloat(key, (Float) v);
				else if (v instanceof Integer)
					prefEdit.putInt(key, (Integer) v);
				else if (v instanceof Long)
					prefEdit.putLong(key, (Long) v);
				else if (v instanceof String)
					prefEdit.putString(key, (String) v);
			}

			// Synchronous commit, so the preferences are on disk before the constructor continues.
			prefEdit.commit();
			return true;
		}
		catch (FileNotFoundException e) {
			Log.e(logTag, "loadSharedPreferencesFromFile - FileNotFoundException");
			return false;
		}
		catch (IOException e) {
			Log.e(logTag, "loadSharedPreferencesFromFile - IOException");
			return false;
		}
		catch (ClassNotFoundException e){
			Log.e(logTag, "loadSharedPreferencesFromFile - ClassNotFoundException");
			return false;
		}
		finally {
			try {
				if (input != null) {
					input.close();
				}
			}
			catch (IOException ex) {
				Log.e(logTag, "loadSharedPreferencesFromFile - IOException");
			}
		}
	}

	/**
	 * Runs on the main thread. It only acts on the Notzz or SocialMedia page, and switches the
	 * feed fab to an add button for the FanFeed action when nobody is logged in.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventTriggerFAB(UtilHolder util)
	{
		new StringBuilder("onEventTriggerFAB - pageEnum: ").append(util.value);
		boolean showUI = "Notzz".equalsIgnoreCase(pageType) || "SocialMedia".equalsIgnoreCase(pageType);

		if (!showUI) {
			return;
		}

		showUI = (util.value == ActionConstants.FanFeed && !SysApplication.getInstance().isLogin);

		if (feedFab != null) {
			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) feedFab.getLayoutParams();

			if (showUI) {
				feedFab.setTranslationY(0);
				feedFab.show();
				if (params != null)
					params.setBehavior(new ScrollAwareFABBehavior(activity, null));

				feedFab.setImageResource(R.drawable.notzz_nav_add);
				feedFab.setOnClickListener(new AddFeedClickListener(MainTabs.this));
			}
			else {
				feedFab.hide();
				if (params != null && params.getBehavior() != null)
					params.setBehavior(null);

				bindFeedFabClick();
			}
		}
	}

	// Requests the feed engagement data, or only refreshes the UI when the app is not ready for it
	final void requestFeedEngagement() {
		if (!SysApplication.getInstance().hasNetwork()) {
			refreshUi();
		}
		else {
			progressDialog = LoadingDialog.show(activity, "");
			handler.postDelayed(new LoadingTimeoutRunnable(MainTabs.this), 7000L);
			// userId falls back to 0 when none is stored, so the request still goes out with 0 in
			// the path.
			long userId = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getLong("userId", 0L);
			FeedEngagementCallback callback = new FeedEngagementCallback(MainTabs.this);
			String url = SysApplication.getBaseUrl() + "/feed/" + String.valueOf(userId) + "/ew";
			Request request = new Request.Builder().header("Content-Type", "application/json").url(url).build();
			SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new StringResponseCallback(callback));
		}
	}
}
