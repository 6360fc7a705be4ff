/*
 * Shows a list of NotzzActionBean items in a RecyclerView with pull-to-refresh, and starts
 * InitialLoadTask, LoadOlderTask and LoadNewerTask to fill it. initRunning lets only one initial
 * load start at a time; while it is set, adapter refreshes are skipped and loadNewData only
 * records a pending request in waitLoadNewData. The static flags needsRefresh, needsMarkRead and
 * pendingPosition can be set from outside and are acted on in the next onResume. An
 * ActionRefreshEvent, a boost-change activity result or a pull on a non-empty list discards the
 * stored action data and reloads. The super-star cache is cleared only when the reload asks for
 * it.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.model.EventParams;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.event.ActionRefreshEvent;
import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.mainView.footer.FooterState;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.mainView.viewHolder.ActionType;
import mobi.quarador.music.standard.util.ActionConstants;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.ListStateHelper;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.f.DeepLinkParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class ActionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Passed as the "name" argument in newInstance.
	 */
	private static final String actionName = ActionConstants.Action.label;
	/**
	 * Static, so it can be set without an instance; onResume then calls refreshAdapter, which
	 * clears it, and initData also clears it.
	 */
	public static boolean needsRefresh;
	/**
	 * Consumed in onResume by markItemRead, which clears it even when pendingPosition is out of
	 * range.
	 */
	public static boolean needsMarkRead;
	/**
	 * Index of the item to mark read; -1 until set, and markItemRead checks it is not negative and
	 * within the list size.
	 */
	public static int pendingPosition = -1;
	
	/**
	 * The same list instance is handed to NotzzActionAdapter in onCreateView, so changes here show
	 * after the adapter is notified.
	 */
	List<NotzzActionBean> actions = new ArrayList<NotzzActionBean>();
	
	public NotzzActionAdapter adapter;
	
	/**
	 * Attached to the RecyclerView in onCreateView and given this fragment.
	 */
	RecyclerView.OnScrollListener scrollListener = new BottomScrollListener(this);
	
	public Handler handler;

	Activity activity;

	SwipeRefreshLayout swipeRefreshLayout;
	SwipeRefreshLayout emptySwipeRefreshLayout;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	
	/**
	 * Set by initData before InitialLoadTask starts; while true, initData does nothing,
	 * refreshAdapter skips notifying and loadNewData defers.
	 */
	public boolean initRunning;
	/**
	 * True when loadNewData was called during an initial load and the request is still pending.
	 */
	public boolean waitLoadNewData;
	/**
	 * Keeps a second LoadNewerTask from starting while one is running.
	 */
	boolean newDataLoading;
	/**
	 * Set on pause, cleared once the next resume has handled it
	 */
	private boolean wasPaused;
	
	/**
	 * Cache for the super star information
	 */
	LongSparseArray<LongSparseArray<SuperStarBean>> superStarCache = new LongSparseArray<>();
	
	
	/**
	 * The "position" argument 1 is compared with the pager's current position in onResume to
	 * decide whether to send the page view event.
	 */
	public static synchronized ActionFragment newInstance() {
        ActionFragment fragment = new ActionFragment();
        Bundle args = new Bundle();
        args.putInt("position", 1);
        args.putString("tabNormal", "notzz_tab_activity_0");
        args.putString("tabFocus", "notzz_tab_activity_1");
        args.putString("name", actionName);
        fragment.setArguments(args);
        
        return fragment;
    }
	
	@Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the subscription handler, then to the billing helper if one
        // exists; if either handles it, nothing else happens. Otherwise only RESULT_OK with
        // isBoostChange true reloads, and that reload clears the super-star cache.
        if (SubsManager.handleActivityResult(requestCode, resultCode, data)
        || (IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data))) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null
        && data.getBooleanExtra("isBoostChange", false)) {
            refreshActionPage(true);
        }
    }
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        handler = new Handler();
        // Loading starts here, before the view exists; onCreateView then shows the spinner if the
        // load is still running.
        initData();
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.recycler_view, container, false);
		
		wasPaused = false;
		
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout);
		emptySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipelayout_emptyView);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		
		// The empty view is shown only when the flag is set and the list has no items; otherwise a
		// running load shows the main spinner, unless either layout is already refreshing.
		if (emptyViewShown && (actions == null || actions.size() == 0)) {
			emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
			
		} else if (initRunning) {
			if (!swipeRefreshLayout.isRefreshing() && !emptySwipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(true);
			}
		}

		recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
		// The adapter field keeps the inner NotzzActionAdapter, not the HeaderFooterAdapter
		// wrapper, and markItemRead and refreshAdapter notify that inner adapter.
		recyclerView.setAdapter(new HeaderFooterAdapter(adapter = new NotzzActionAdapter(activity, actions, this)));
		
		swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		emptySwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
		// A pull on either layout goes to onRefresh.
		emptySwipeRefreshLayout.setOnRefreshListener(this);
		
		recyclerView.addOnScrollListener(scrollListener);
		
		return view;
	} 
	
	@Override
	public final void onResume() {
		super.onResume();
        SysApplication.getInstance().setForeground(false);

		// The page view event is sent only on a resume that follows a pause, and only when the
		// pager shows this fragment's position; onCreateView resets wasPaused, so a freshly built
		// view sends none.
		if (wasPaused) {
			wasPaused = false;
			if (activity instanceof MainActivity) {
				MainTabs pageManager = ((MainActivity)activity).pageManager;
				if (pageManager != null) {
					int currentPageIndex = pageManager.getCurrentPosition();
					int position = getArguments().getInt("position");
					if (currentPageIndex == position) {
						// Send page view event
						SysApplication.getInstance().trackingCenter.trackEventWithProps("ActivityPV",
								new EventParams().setNew(pageManager.hasTabNotifyDot(position)));
					}
				}
			}
		}

		if (needsMarkRead) {
			markItemRead();
		}
		
		if (needsRefresh) {
			refreshAdapter();
		}
		
		// Registered only while resumed, so ActionRefreshEvent reaches onMessageEvent only then;
		// onPause unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
	        EventBus.getDefault().register(this);
	    }
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		wasPaused = true;
		SysApplication.getInstance().setForeground(false);
		
		if (EventBus.getDefault().isRegistered(this)) {
	        EventBus.getDefault().unregister(this);
	    }
	}

	public final void refreshAdapter() {
		// Cleared even when the notify is skipped because a load is running or the list is empty.
		needsRefresh = false;
		if (!initRunning) {
			if (adapter != null && actions.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public final void markItemRead() {
		needsMarkRead = false;
		// Only a set position within the list passes; the default -1 is skipped.
		if (adapter != null && pendingPosition >= 0 && actions.size() > pendingPosition) {
			adapter.getAction(pendingPosition).setIsRead(1);
			adapter.notifyItemChanged(pendingPosition);
		}
	}
	
	@Override
	public final void onRefresh() {
		// With an empty list, SilentLoadRunnable runs 500 ms later on a new Handler; otherwise the
		// page reloads and keeps the super-star cache.
		if (actions.size() == 0) {
			new Handler().postDelayed(new SilentLoadRunnable(this), 500);
		} else {
			refreshActionPage(false);
		}
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		
	}

	public final void scrollToPosition(final int position) {
		if (adapter != null) {
			// Posted so the scroll runs on the view's queue, after pending layout work.
			recyclerView.post(new ScrollToPositionRunnable(this, position));
		}
	}
	
	public final void refreshActionPage(final boolean clearCache) {
		new StringBuilder("refreshActionPage(").append(clearCache).append(")");
		try {
			emptyViewShown = false;
			SysApplication application = SysApplication.getInstance();
			// commit writes synchronously, so the stored "actionData" is gone before initData
			// starts the next load.
			PreferenceManager.getDefaultSharedPreferences(application).edit().remove("actionData").commit();
	        application.actionList = null;
	        if (clearCache) {
	        	superStarCache.clear();
	        }
	        ListStateHelper.setFooterState(recyclerView, FooterState.Normal);
			// If a load is already running, initData does nothing, but the stored data, list
			// reference and footer have already been reset.
			initData();
		} catch (Exception e) {
			Log.e(ActionFragment.class.getSimpleName(), "refreshActionPage - Exception:" + e);
		}
	}
	
	private void initData() {
		new StringBuilder("initData - isInitRunning: ").append(initRunning);
		if (!initRunning) {
			initRunning = true;
			needsRefresh = false;
	        new InitialLoadTask(this).execute();
		}
	}
	
	/**
	 * Deep-link actions take their star data from the action's own detail JSON; all other types
	 * query DynamoDbManager by source user id and notzz id.
	 */
	static SuperStarBean resolveSuperStar(final NotzzActionBean action) {
		return action.getActionTypeId() == ActionType.DEEPLINK.code ? parseSuperStar(action)
				: DynamoDbManager.instance.queryUserInfoAndStarCount2(action.getSourceUserId(), action.getNotzzId());
	}
	
	final void loadMoreData() {
		new LoadOlderTask(this).execute();
	}
	
	static SuperStarBean parseSuperStar(final NotzzActionBean action) {
		
		// Every field is assigned only after all parsing succeeds, so on any exception the bean is
		// returned with its default values.
		SuperStarBean superStarBean = new SuperStarBean();
		
		JSONObject result = null;
    	String remark = action.getDetail();
    	try {
	        result = new JSONObject(remark);
	        
	        String deepLink = result.optString("deeplink");
	        // optString returns the text of a nested object too, so userInfo may be either a JSON
	        // string or an object; both are parsed again below.
	        String userInfo = result.optString("userInfo");
	        
	        JSONObject userInfoJSON = new JSONObject(userInfo);
			
	        int memberAppProfileId = userInfoJSON.optInt("memberAppProfileId");
			String displayName = userInfoJSON.optString("displayName");
			String userImageUrl = userInfoJSON.optString("userIcon");
			int superstarCount = userInfoJSON.optInt("superstarCount");
			
			// The fourth segment of the deep link must be numeric; any other text throws
			// NumberFormatException, which the catch below logs.
			long notzzId = Long.valueOf(DeepLinkParser.parse(deepLink).segment4);
						
			superStarBean.userId = memberAppProfileId;
			superStarBean.starCount = superstarCount;
			superStarBean.userName = displayName;
			superStarBean.userIcon = userImageUrl;
			superStarBean.notzzId = notzzId;
			
	    } catch (Exception ex) {
	    	Log.e(ActionFragment.class.getSimpleName(), "getSuperStarBean - ex: " + ex);
	    }
    	
        return superStarBean;
	}
	
	public final void loadNewData() {
		
		new StringBuilder("loadNewData(), isInitRunning:").append(initRunning)
			.append(", isNewDataLoading: ").append(newDataLoading)
			.append(", isWaitLoadNewData: ").append(waitLoadNewData);
		
		// During an initial load the request is only remembered in waitLoadNewData and no task
		// starts.
		if (initRunning) {
			newDataLoading = false;
			waitLoadNewData = true;
			return;
		}
		
		// A request while LoadNewerTask is still running is dropped.
		if (!newDataLoading) {
			newDataLoading = true;
			waitLoadNewData = false;
			new LoadNewerTask(this).execute();
	     }
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onMessageEvent(final ActionRefreshEvent event) {
		refreshActionPage(true);
	}
	
	/**
	 * Shows or clears the notification dot of the action tab after new data has arrived
	 */
	final void updateNewDataDot(final boolean hasNewData) {
		if (activity instanceof MainActivity) {
			MainTabs pageManager = ((MainActivity)activity).pageManager;
			if (pageManager != null) {
				int currentPageIndex = pageManager.getCurrentPosition();
				// atTop is true only when the pager shows positionArticonFragment and the first
				// visible row is 0. For example, new data while another tab is shown scrolls this
				// list to the top and sets the dot; new data while the tab is shown but scrolled
				// down sets the dot without scrolling.
				boolean atTop = currentPageIndex == MainActivity.positionArticonFragment && layoutManager != null
						&& layoutManager.findFirstVisibleItemPosition() == 0;
				if (hasNewData && !atTop) {
					if (currentPageIndex != MainActivity.positionArticonFragment) {
						scrollToPosition(0);
					}
					pageManager.setTabNotifyDot(MainActivity.positionArticonFragment, true);
				} else {
					// With no new data, or when already at the top, the list goes to row 0 and the
					// dot is cleared.
					scrollToPosition(0);
					pageManager.setTabNotifyDot(MainActivity.positionArticonFragment, false);
				}
			}
		}
	}
	
	/**
	 * Read in onCreateView to choose the empty layout; refreshActionPage clears it.
	 */
	boolean emptyViewShown;
}
