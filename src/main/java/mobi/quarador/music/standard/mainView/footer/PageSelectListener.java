package mobi.quarador.music.standard.mainView.footer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.model.EventParams;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import quarador.android.a090manika.R;

import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.api2.ResponseLogCallbackTwo;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.WebViewBean;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.event2.ActionType;
import mobi.quarador.music.standard.event2.EventQueue;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.NotzzScrollRunnable;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.tracking.TaskType;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Handles page changes in the main ViewPager; tabs supplies the activity, fragments and floating
 * buttons.
 */
final class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
	private static final String FIRST_TIME_OPEN = "first_time_open";
	private static final String TEMP_IMAGE_DEMO_RIGHT_GONE = "temp_image_demo_right_gone";
	private static final String IMAGE_DEMO_RIGHT_GONE = "image_demo_right_gone";

	private int lastState;
	final MainTabs tabs;

	/**
	 * Touches the ads layout only when its visibility actually needs to flip between VISIBLE and
	 * GONE.
	 */
	private static void setBottomBarVisible(boolean bottomBarVisible) {
		if(bottomBarVisible) {
			if(MainActivity.adsLayout.getVisibility() == View.GONE)
				MainActivity.adsLayout.setVisibility(View.VISIBLE);
		} else {
			if(MainActivity.adsLayout.getVisibility() == View.VISIBLE)
				MainActivity.adsLayout.setVisibility(View.GONE);
		}
	}

	private PageSelectListener(MainTabs tabs) {
		this.tabs = tabs;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageSelected(int)
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public final void onPageSelected(int position) {
		super.b(position);

		switch (position) {
			case 0: {
				// The feed event is logged only when arriving from another tab; the other tabs log
				// on every selection.
				if(position != MainTabs.selectedPosition)
					EventQueue.instance.logEvent(ActionType.TYPE_TO_FEED);
			} break;
			case 1: {
				EventQueue.instance.logEvent(ActionType.TYPE_TO_ACTIVITY);
				AmplitudeUtils.calcData("ACTIVITY_Times");
				SysApplication.getInstance();
				if (SysApplication.isCentralizedLoginEnabled() && !SysApplication.isLogin) {
					Intent intent = new Intent(tabs.activity, LoginActivity.class);
					intent.putExtra("action", "finish");
					intent.putExtra("EXTRA_ENTRY_TYPE", SourceType.TYPE_ACTIVITY_PAGE.ordinal());
					tabs.activity.startActivity(intent);
				}
			} break;
			case 2: {
				EventQueue.instance.logEvent(ActionType.TYPE_TO_VIDEO);
			} break;
			case 3: {
				EventQueue.instance.logEvent(ActionType.TYPE_TO_PLAYER);
			} break;
		}
		// Updated only after the switch, so case 0 above still compares against the previously
		// selected tab.
		MainTabs.selectedPosition = position;

		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
		final Editor sharedEditor = sharedPref.edit();
		// Read before the flag is cleared at the end of this method, so the first switch after a
		// fresh open resets the swipe counter instead of counting it.
		if (sharedPref.getBoolean(FIRST_TIME_OPEN, false)) {
			AmplitudeUtils.writeData("NumOfSwipeRightOrLeft", "0");
		} else {
			AmplitudeUtils.calcData("NumOfSwipeRightOrLeft");
		}

		final Fragment fragment = MainTabs.fragments.get(position);
		MainTabs.pageType = fragment.getArguments().getString("name");
		Log.d(MainTabs.logTag, "onPageSelected.... - position: " + position + " - " + MainTabs.pageType);

		// Switching on a null String throws NullPointerException, so a missing name is turned into
		// "".
		if (TextUtils.isEmpty(MainTabs.pageType)) {
			MainTabs.pageType = "";
		}
		switch (MainTabs.pageType) {
			case "Image":
				break;
		}
		// The running task is ended here, before the page-specific case below starts the next one.
		tabs.appState.stopCurrentTask();

		((MainActivity) tabs.activity).sharedFlag = "Notzz".equalsIgnoreCase(MainTabs.pageType);
		// Pauses the current feed item whichever page is selected, including the feed page itself.
		if(NotzzFragment.notzzAdapter != null && NotzzFragment.notzzAdapter.currentItem != null) {
			NotzzFragment.notzzAdapter.pauseCurrentItem();
		}

		// Leaving a page forces landscape back to portrait.
		if(tabs.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			tabs.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		LinearLayout footerLayout = (LinearLayout) tabs.activity.findViewById(R.id.footer_layout);
		footerLayout.setVisibility("Image".equalsIgnoreCase(MainTabs.pageType) ? View.VISIBLE : View.GONE);

		// Any open deep-link web view is paused and dropped on every page change.
		WebViewBean data = ((MainActivity)tabs.activity).deepLinkData;
		if(data != null) {
			data.webView.onPause();
		}
		((MainActivity)tabs.activity).deepLinkData = null;
		((TextView)tabs.activity.findViewById(R.id.backpress_pagename)).setText("");

		switch (TextUtils.isEmpty(MainTabs.pageType) ? "" : MainTabs.pageType) {
			case "Notzz":
				SysApplication.getInstance().trackingCenter.trackEvent("FeedPV");
				if(fragment instanceof NotzzFragment) {
					final NotzzFragment nf = (NotzzFragment)fragment;
					try {
						if (NotzzFragment.notzzAdapter != null && NotzzFragment.notzzRecyclerView != null) {
							// Posted so the scroll runs after the RecyclerView finishes its
							// current layout pass.
							NotzzFragment.notzzRecyclerView.post(new NotzzScrollRunnable(nf));
						}
					} catch (Exception e) {
						Log.e("NotzzFragment", "scrollMyListViewToPosition err: " + e);
					}
				}

				FrequencyUtil storage = FrequencyUtil.getInstance();
				storage.checkDate2();
				// Refreshes the feed only on first run or when FrequencyUtil reports it is late,
				// and only once both views exist.
				if((FrequencyUtil.firstRun || FrequencyUtil.isLate) && NotzzFragment.notzzRecyclerView != null && NotzzFragment.notzzAdapter != null) {
					NotzzFragment.notzzAdapter.refresh(true);
				}
				tabs.appState.startTask(TaskType.notzzTask);
				setBottomBarVisible(false);

				// apply() writes in the background; the commits below use the same editor and
				// would also write this value.
				sharedEditor.putInt("fb_native_ad", 0).apply();
				break;
			case "SocialMedia":
				SysApplication.getInstance().trackingCenter.trackEvent("HubPV");
				setBottomBarVisible(false);
				AmplitudeUtils.calcData("Connect");
				if(fragment instanceof SocialMediaFragment) {
					((SocialMediaFragment)fragment).showDefaultPage();
				}
				break;
			case "FanFeed":
				setBottomBarVisible(false);
				break;
			case "Action":
				SysApplication.getInstance().trackingCenter.trackEventWithProps("ActivityPV", new EventParams().setAdPost(tabs.getAdPost(position)));
				tabs.setTabNotifyDot(position, false);
				if(fragment instanceof ActionFragment) {
					((ActionFragment)fragment).scrollToPosition(0);
				}

				tabs.appState.startTask(TaskType.actionTask);
				setBottomBarVisible(true);

				long memberId = SysApplication.userId;
				// Only positive member ids mark activities as read, e.g. id 42 gives
				// ".../memberAppProfiles/42/activityRead".
				if (memberId > 0) {
					String readNotificationUrl = EnvSelector.getApiUrl() + "/activity_" + EnvSelector.getEnvType() + "/activity/v1/memberAppProfiles/" + memberId + "/activityRead";
					// PUT needs a request body, so an empty one is sent with an explicit zero
					// length.
					Request httpRequest = new Request.Builder().url(readNotificationUrl).method("PUT", RequestBody.create(null, new byte[0])).header("Content-Length", "0").build();
					SysApplication.getInstance().getHttpClient().newCall(httpRequest).enqueue(new ResponseLogCallbackTwo());

				}
				break;
			case "Image":
				SysApplication.getInstance().trackingCenter.trackEvent("PlayerPV");
				tabs.appState.startTask(TaskType.playerTask);
				setBottomBarVisible(true);
				break;
		}

		SysApplication.getInstance().setPageSwitched(true);
		// The first switch only clears the first-open flag; the next switch sets both demo flags
		// once, and later switches write nothing.
		if (sharedPref.getBoolean(FIRST_TIME_OPEN, false)) {
			sharedEditor.putBoolean(FIRST_TIME_OPEN, false);
			sharedEditor.commit();
		} else if (!sharedPref.getBoolean(TEMP_IMAGE_DEMO_RIGHT_GONE, false)) {
			sharedEditor.putBoolean(IMAGE_DEMO_RIGHT_GONE, true);
			sharedEditor.putBoolean(TEMP_IMAGE_DEMO_RIGHT_GONE, true);
			sharedEditor.commit();
		}

		AmplitudeUtils.resetHomeEvents();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		super.a(state);

		// Buttons are treated as shown only when feedFab exists and is visible on screen.
		boolean fabShow = tabs.feedFab!=null && tabs.feedFab.isShown();

		Log.d(MainTabs.logTag, "onPageScrollStateChanged - "+state+": page:"+MainTabs.pageType+", fab.isShown():"+fabShow+", lastState:"+lastState);
		switch(state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				if(fabShow) {
					tabs.feedFab.hide();
					tabs.liveFab.hide();
					tabs.engageFab.hide();
				}
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				// SETTLING straight after IDLE means the page changed without a drag, so the
				// buttons are hidden at once instead of animated.
				if(lastState == ViewPager.SCROLL_STATE_IDLE && fabShow) {
					tabs.feedFab.setVisibility(View.GONE);
					tabs.liveFab.setVisibility(View.GONE);
					tabs.engageFab.setVisibility(View.GONE);
				}
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				if("Notzz".equalsIgnoreCase(MainTabs.pageType)) {
					// The feed page refreshes its button after 300 ms and returns early, so the
					// live and engage buttons keep their state.
					new Handler().postDelayed(new FabRefreshRunnable(this), 300);
					break;
				}
				if ("SocialMedia".equalsIgnoreCase(MainTabs.pageType) && SocialMediaFragment.fanFeedEnabled) {
					new Handler().postDelayed(new SocialFeedEventRunnable(this), 300);
				} else{
					tabs.updateFeedFab(false, true);
				}
				tabs.updateLiveFab(false);
				tabs.updateEngageFab(false);
				break;
		}

		// Stored so the next call can tell whether SETTLING followed IDLE.
		lastState = state;
	}

	/**
	 * Only delegates; the byte argument is ignored.
	 */
	PageSelectListener(MainTabs tabs, byte initializer) {
		this(tabs);
	}
}
