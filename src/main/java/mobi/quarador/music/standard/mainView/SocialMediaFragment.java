/*
 * Runs the social hub screen: a row of tab buttons switches one child container between a fan feed
 * list, a local video page and a single shared web page that shows the chosen social link. The
 * constructor reads the links from stored preferences with bundled defaults, onCreateView builds
 * the buttons from them and shows the default page, and onClick maps each button to a page. Pages
 * are swapped with synchronous child transactions, and currentPage keeps a repeated tap from
 * swapping again. Through EventBus it posts which tab is active and receives touch events from the
 * web page that show or hide the tab row.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aggregate.ContentInfo;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.WebViewBean;
import mobi.quarador.music.standard.event.BooleanHolder;
import mobi.quarador.music.standard.event.UtilHolder;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.util.ActionConstants;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SocialMediaFragment extends Fragment implements View.OnClickListener {

    private static final String pageName = ActionConstants.SocialMedia.label;
    /**
     * Read at view creation and on each page switch; when false the fan feed button is hidden, the
     * video page is the default and no tab event is posted for the other pages.
     */
    public static boolean fanFeedEnabled;
    public SocialMediaWebFragment webFragment;
    /**
     * 0 until the first page is shown, then 1 for the fan feed, 2 for the video page and 3 for the
     * web page; it is compared before each swap so the same page is not replaced again.
     */
    public int currentPage;
    Activity activity;
    /**
     * Holds the six links in reused fields: title is the Twitter link, artist Facebook, album
     * Instagram, url YouTube, lyric the web link and photo the analytics link.
     */
    ContentInfo socialLinks;
    /**
     * One event object is reused for each post, and its value is overwritten before every post.
     */
    UtilHolder tabEvent;
    private View tabLayout;
    private ImageView analyticsButton;
    private List<ImageView> tabButtons;
    private FanFeedListFragment fanFeedFragment;
    private LocalVideoFragment exclusiveFragment;
    /**
     * Set on pause and cleared on view creation, so only a resume that follows a pause can count a
     * page view.
     */
    private boolean pendingPageView;

    public SocialMediaFragment() {
        super();
        tabButtons = new ArrayList<>();
        // Read the stored social links, falling back to the bundled defaults
        ServerContentSync sync = ServerContentSync.peekInstance();
        ContentInfo links = new ContentInfo();
        // Without a context nothing is read and every link stays null, so onCreateView hides all
        // five link buttons.
        if (sync.context != null) {
            sync.prefs = PreferenceManager.getDefaultSharedPreferences(sync.context);
            links.title = sync.prefs.getString(ServerContentSync.TWITTER_DATA_PREFIX, null);
            links.artist = sync.prefs.getString(ServerContentSync.FACEBOOK_DATA_PREFIX, null);
            links.album = sync.prefs.getString(ServerContentSync.INSTAGRAM_DATA_PREFIX, null);
            links.url = sync.prefs.getString(ServerContentSync.YOUTUBE_SOCIAL_DATA_PREFIX, null);
            links.lyric = sync.prefs.getString(ServerContentSync.WEB_LINK_DATA_PREFIX, null);
            links.photo = sync.prefs.getString(ServerContentSync.ANALYTICS_DATA_PREFIX, null);
            // An empty or missing stored value falls back to the string resource, so each link is
            // non-empty whenever a context exists.
            if (TextUtils.isEmpty(links.title)) {
                links.title = sync.context.getString(R.string.twitter_link);
            }
            if (TextUtils.isEmpty(links.artist)) {
                links.artist = sync.context.getString(R.string.facebook_link);
            }
            if (TextUtils.isEmpty(links.album)) {
                links.album = sync.context.getString(R.string.instagram_link);
            }
            if (TextUtils.isEmpty(links.url)) {
                links.url = sync.context.getString(R.string.youtube_link);
            }
            if (TextUtils.isEmpty(links.lyric)) {
                links.lyric = sync.context.getString(R.string.weblink_link);
            }
            if (TextUtils.isEmpty(links.photo)) {
                links.photo = sync.context.getString(R.string.analytics_link);
            }
        }
        socialLinks = links;
        tabEvent = new UtilHolder();
    }

    /**
     * Position 2 must match this page's index in the main tabs, since onResume compares it with
     * the current tab before counting a view.
     */
    public static synchronized SocialMediaFragment newInstance() {
        SocialMediaFragment fragmentFirst = new SocialMediaFragment();
        Bundle args = new Bundle();
        args.putInt("position", 2);
        args.putString("tabNormal", "notzz_tab_social_0");
        args.putString("tabFocus", "notzz_tab_social_1");
        args.putString("name", pageName);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.hub, container, false);
        pendingPageView = false;
        tabLayout = fragment.findViewById(R.id.hub_tab_layout);
        tabButtons.clear();
        if (fanFeedEnabled) {
            setupButton(fragment, R.id.btnFanFeed);
        } else {
            fragment.findViewById(R.id.btnFanFeed).setVisibility(View.GONE);
        }
        setupButton(fragment, R.id.btnExclusive);
        // Link buttons are hidden when their link is empty, and then they never reach tabButtons
        // or get a click listener.
        setupLinkButton(fragment, R.id.btnFaceBook, socialLinks.artist);
        setupLinkButton(fragment, R.id.btnTwitter, socialLinks.title);
        setupLinkButton(fragment, R.id.btnInstagram, socialLinks.album);
        setupLinkButton(fragment, R.id.btnYoutube, socialLinks.url);
        setupLinkButton(fragment, R.id.btnWeb, socialLinks.lyric);
        analyticsButton = (ImageView) fragment.findViewById(R.id.btnAnalytics);
        // Unlike the link buttons, the analytics button is always added.
        tabButtons.add(analyticsButton);
        AppUtils.expandTouchAreaDp(analyticsButton, 10, 10, 10, activity);
        analyticsButton.setOnClickListener(this);
        analyticsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the analytics link to the clipboard instead of opening it,
                // and returning true stops the click from also firing.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy link", socialLinks.photo);
                clipboard.setPrimaryClip(clip);
                ToastHelper.makeToastFromResource(activity, R.string.analytics_button_long_click, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        showDefaultPage();
        return fragment;
    }

    /**
     * Registers a button as a tab: widens its touch area, adds it to tabButtons for selection and
     * routes its clicks to onClick.
     */
    private void setupButton(View fragment, int id) {
        ImageView btn = (ImageView) fragment.findViewById(id);
        AppUtils.expandTouchAreaDp(btn, 10, 10, 10, activity);
        tabButtons.add(btn);
        btn.setOnClickListener(this);
    }

    private void setupLinkButton(View fragment, int id, String url) {
        if (TextUtils.isEmpty(url)) {
            fragment.findViewById(id).setVisibility(View.GONE);
        } else {
            setupButton(fragment, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPageView) {
            pendingPageView = false;
            MainActivity mainActivity;
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
                MainTabs mainTabs = mainActivity.pageManager;
                // A view is counted only when the main tabs are on this page's position from
                // newInstance; resuming while another tab is shown sends nothing.
                boolean isVisible = mainTabs != null && (mainTabs.getCurrentPosition() == getArguments().getInt("position"));
                if (isVisible)
                    SysApplication.getInstance().trackingCenter.trackEvent("HubPV");
            }
        }
        if (analyticsButton != null) {
            // The analytics button is hidden on every resume, after onCreateView has made it
            // visible.
            analyticsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the next resume as a return to this page, which onResume may count as a page view.
        pendingPageView = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is checked first because EventBus throws when an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering on stop means tab-row events arrive only while the fragment is started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        boolean show = event.value;
        if (tabLayout != null) {
            // Acts only when the requested state differs from the current one; for example, show
            // true while the row is already visible changes nothing.
            boolean noChanges = ((tabLayout.getVisibility() == View.VISIBLE) == show);
            if (!noChanges) {
                tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    // Hiding the tab row also turns off sync in the application.
                    SysApplication.getInstance().setSyncEnabled(false);
                }
            }
        }
    }

    private void selectButton(int id) {
        for (ImageView btn : tabButtons) {
            if (btn != null) {
                // Selects only the button with the matching id and clears the rest; null entries
                // are skipped.
                btn.setSelected(btn.getId() == id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tapped button is marked selected before its page is shown, even if that page is
        // already showing.
        selectButton(id);
        switch (id) {
            case R.id.btnFanFeed:
                showFanFeedPage();
                break;
            case R.id.btnExclusive:
                showExclusivePage();
                break;
            case R.id.btnFaceBook:
                showWebPage(socialLinks.artist);
                break;
            case R.id.btnTwitter:
                showWebPage(socialLinks.title);
                break;
            case R.id.btnInstagram:
                showWebPage(socialLinks.album);
                break;
            case R.id.btnYoutube:
                showWebPage(socialLinks.url);
                break;
            case R.id.btnWeb:
                showWebPage(socialLinks.lyric);
                break;
            case R.id.btnAnalytics:
                showWebPage(socialLinks.photo);
                break;
        }

    }

    public void showDefaultPage() {
        if (fanFeedEnabled) {
            selectButton(R.id.btnFanFeed);
            showFanFeedPage();
        } else {
            selectButton(R.id.btnExclusive);
            showExclusivePage();
        }
    }

    private void showExclusivePage() {
        try {
            if (fanFeedEnabled) {
                // The tab event tells listeners which section is active; without the fan feed it
                // is not posted for this page.
                tabEvent.value = ActionConstants.SocialMedia;
                EventBus.getDefault().post(tabEvent);
            }
            if (currentPage != 2) {
                currentPage = 2;
                if (exclusiveFragment == null) {
                    exclusiveFragment = new LocalVideoFragment();
                }
                // commitNow runs the replace before returning, and the fragment instance is kept
                // so that coming back reuses it.
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, exclusiveFragment).disallowAddToBackStack().commitNow();
            }
        } catch (Exception e) {
            // Any exception from posting or from the transaction is only logged.
            Log.e("SocialMediaFragment", "goToDefaultPage Exception = " + e);
        }
    }

    private void showFanFeedPage() {
        try {
            // The fan feed page always posts its event, even when it is already showing.
            tabEvent.value = ActionConstants.FanFeed;
            EventBus.getDefault().post(tabEvent);
            if (currentPage != 1) {
                currentPage = 1;
                if (fanFeedFragment == null) {
                    fanFeedFragment = new FanFeedListFragment();
                }
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, fanFeedFragment).disallowAddToBackStack().commitNow();
            }
        } catch (Exception e) {
            Log.e("SocialMediaFragment", "goToDefaultPage Exception = " + e);
        }
    }

    private void showWebPage(String url) {
        try {
            if (fanFeedEnabled) {
                tabEvent.value = ActionConstants.SocialMedia;
                EventBus.getDefault().post(tabEvent);
            }
            // True only when the web fragment is created here; the new fragment then loads its URL
            // from the arguments in its own onCreateView, so no load is started below.
            boolean reload = false;
            if (currentPage != 3) {
                currentPage = 3;
                if (webFragment == null) {
                    webFragment = new SocialMediaWebFragment();
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    webFragment.setArguments(args);
                    reload = true;
                }
                // For example, a first tap on Facebook from the video page sets currentPage to 3,
                // creates the fragment with the Facebook link and sets reload; a later tap on
                // Twitter skips this block and loads the new link below.
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, webFragment).disallowAddToBackStack().commitNow();
            }
            // On an existing web fragment the new link is written into its pageInfo and loaded,
            // which also clears the page history.
            if (!reload && webFragment != null) {
                WebViewBean pageInfo = webFragment.pageInfo;
                if (pageInfo != null) {
                    pageInfo.url = url;
                    // The same page info is handed to the main activity as its deep link data.
                    MainActivity.getInstance().deepLinkData = pageInfo;
                }
                webFragment.loadPageUrl();
            }
        } catch (Exception e) {
            Log.e("SocialMediaFragment", "goToDefaultPage Exception = " + e);
        }
    }
}
