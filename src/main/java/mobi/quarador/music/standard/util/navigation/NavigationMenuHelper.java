package mobi.quarador.music.standard.util.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.content.Context;

import com.fenretec.sdk.dev.Tracker;
import com.uservoice.uservoicesdk.activity.ContactActivity;
import com.uservoice.uservoicesdk.i;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.FanBoardActivity;
import mobi.quarador.music.standard.FanBoardLoginActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.RewardActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.extendobject.CustomTypefaceSpan;

/**
 * Helper class of the navigation drawer menu.
 */
public final class NavigationMenuHelper {
    /**
     * Fonts are applied through a span rather than a view style because menu titles are plain
     * CharSequences; the span covers the whole title.
     */
    private void applyFont(MenuItem navMenuItem) {
        Typeface typeface = Typeface.createFromAsset(
                activity.getAssets(),
                activity.getString(R.string.font_type));
        SpannableString spannableString = new SpannableString(
                navMenuItem.getTitle());
        // Inclusive-inclusive flags keep the font on any text later inserted at either end of the
        // title.
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        navMenuItem.setTitle(spannableString);
    }

    public NavigationMenuHelper(final Activity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) this.activity
                .findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) this.activity
                .findViewById(R.id.nvView);
        final Menu navMenu = navigationView.getMenu();
        
        final int navMenuCount = navMenu.size();
        // Items inside submenus get the font as well as top-level items; a group header and its
        // children are styled separately.
        for (int i = 0; i < navMenuCount; i++) {
            final MenuItem navMenuItem = navMenu.getItem(i);
            SubMenu subMenu = navMenuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    this.applyFont(subMenu.getItem(j));
                }
            }
            this.applyFont(navMenuItem);
        }

        // Visibility rules run after styling so hidden items keep their font if they are shown
        // again later.
        if (SysApplication.isAmazonKindle()) {
            navMenu.findItem(R.id.nav_hearts).setVisible(false);
        }
        // Superfan is hidden for guests and when the remote config disables it; both must allow it
        // to be shown.
        if (((SysApplication) this.activity.getApplication()).isGuestUser()
                || !ConfigManager.config.subscriptionConfig.enable) {
            navMenu.findItem(R.id.nav_superfan).setVisible(false);
        }
        // playlist and articons are hidden
        navMenu.findItem(R.id.nav_playlist).setVisible(false);
        navMenu.findItem(R.id.nav_articons).setVisible(false);

        navMenu.findItem(R.id.nav_rewards).setVisible(false);

        navMenu.findItem(R.id.nav_purchases).setVisible(false);
        // The login title is set before the item is forced visible, so it never shows with a stale
        // login or logout label.
        updateLoginItem();
        navMenu.findItem(R.id.nav_login).setVisible(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(final MenuItem menuItem) {
                final int menuId = menuItem.getItemId();
                // Stays null when the chosen screen is already the current activity or an error
                // dialog is shown; then nothing is started below.
                Intent intent = null;
                // Handle navigation view item clicks here.
                switch (menuId) {
                case R.id.nav_playlist:
                    // Inside MainActivity the playlist opens in place instead of stacking another
                    // MainActivity.
                    if (NavigationMenuHelper.this.activity instanceof MainActivity) {
                        MainActivity.slidingDrawer.showPlaylist();
                    } else {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                MainActivity.class);
                        intent.putExtra("menuToMain", -1);
                    }
                    // The event name records whether a new-playlist notification was pending, and
                    // the flag is cleared so it is reported only once.
                    if (ServerContentSync.peekInstance().prefs.getBoolean(ServerContentSync.NEW_PLAYLIST_NOTIFICATION_KEY, false)) {
                        AmplitudeUtils.calcData("Playlist_withN");
                        ServerContentSync.peekInstance().setNewPlaylistNotification(false);
                    } else {
                        AmplitudeUtils.calcData("Playlist_withoutN");
                    }
                    AmplitudeUtils.calcData("Playlist_UpLeft");
                    break;
                case R.id.nav_hearts:
                    AmplitudeUtils.calcData("Hearts");
                    // Logged-out users are sent to login with "nextPage" naming the screen to open
                    // after signing in.
                    if (SysApplication.isLogin) {
                        if (!(NavigationMenuHelper.this.activity instanceof HistoryActivity)) {
                            intent = new Intent(
                                    NavigationMenuHelper.this.activity,
                                    HistoryActivity.class);
                        }
                    } else {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                LoginActivity.class);
                        intent.putExtra("nextPage", "HistoryActivity");
                    }
                    break;
                case R.id.nav_articons:
                    if (!(NavigationMenuHelper.this.activity instanceof ArticonActivity)) {
                        AmplitudeUtils.calcData("Articon");
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                ArticonActivity.class);
                        SysApplication.setEntryTab("1");
                        AmplitudeUtils.writeData("ComeFromChannel",
                                "MenuArticon");
                    }
                    break;
                case R.id.nav_rewards:
                    AmplitudeUtils.calcData("MenuRewards");
                    if (!(NavigationMenuHelper.this.activity instanceof RewardActivity)) {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity, RewardActivity.class);
                    }
                    break;
                case R.id.nav_superfan:
                    AmplitudeUtils.writeData("SOCIAL_LOGIN_PV", "Menu");
                    AmplitudeUtils.calcData("Superfan");
                    AmplitudeUtils.writeData("SUBSCRIBE_PAGE_PV",
                            "Menu");
                    if (SysApplication.isLogin) {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                SubscribeActivity.class);
                    } else {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                LoginActivity.class);
                        intent.putExtra("nextPage", "SubscribeActivity");
                    }
                    break;
                case R.id.nav_fanboard:
                    AmplitudeUtils.calcData("FanBoard");
                    String userToken = UserAccount.instance.getUserAccount();
                    // Fanboard needs both a network connection and a stored user token; a missing
                    // token shows the same no-internet message.
                    if (!SysApplication.getInstance().networkAvailable
                            || TextUtils.isEmpty(userToken)) {
                        showErrorDialog(NavigationMenuHelper.this.activity
                                .getString(R.string.err_no_internet));
                    } else {
                        if (SysApplication.isLogin) {
                            if (!(NavigationMenuHelper.this.activity instanceof FanBoardActivity)) {
                                intent = new Intent(
                                        NavigationMenuHelper.this.activity,
                                        FanBoardActivity.class);
                            }
                        } else {
                            if (!(NavigationMenuHelper.this.activity instanceof LoginActivity)) {
                                intent = new Intent(
                                        NavigationMenuHelper.this.activity,
                                        LoginActivity.class);
                                // The entry type is sent as the enum ordinal, so reordering
                                // SourceType constants changes the value the login screen
                                // receives.
                                intent.putExtra(
                                        "EXTRA_ENTRY_TYPE",
                                        SourceType.TYPE_MENU_FANBOARD
                                                .ordinal());
                            }
                        }
                    }
                    break;
                case R.id.nav_www:
                    AmplitudeUtils.calcData("Help");
                    String faqUrl = NavigationMenuHelper.this.activity
                            .getString(R.string.FaqLink);
                    if (!(NavigationMenuHelper.this.activity instanceof WebViewActivityNew)) {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                WebViewActivityNew.class);
                        intent.putExtra("url", faqUrl);
                    }
                    break;
                case R.id.nav_feedback:
                    AmplitudeUtils.calcData("Feedback");
                    SysApplication app = SysApplication.getInstance();
                    // Opening feedback resets the browse counter stored under key 1.
                    FrequencyUtil.getInstance().browseTimes.put(1, 0);
                    Map<String, String> customFields = new HashMap<String, String>();
                    customFields
                    .put("User ID", app.getAppId());
                    customFields.put("Device model name",
                            Tracker.deviceModel);
                    customFields.put("OS version",
                            android.os.Build.VERSION.RELEASE);
                    customFields.put("App name", Tracker.appName);
                    customFields.put("App version",
                            Tracker.appVersion);
                    com.uservoice.uservoicesdk.a_2 config = new com.uservoice.uservoicesdk.a_2(
                            "feedback.uservoice.example");
                    config.g = customFields;
                    // set up a fresh UserVoice session with this config
                    Context context = NavigationMenuHelper.this.activity;
                    // Clearing the static session before calling i.a() forces a fresh session, so
                    // the custom fields from this tap are used and not an earlier config.
                    i.a = null;
                    i session = i.a();
                    session.b = config;
                    // Session setup, config persistence and the site preference run in this order
                    // before ContactActivity starts, because the activity reads that state when it
                    // opens.
                    session.a(context, config.e, config.d);
                    config.a(session.d(context), "config", "config");
                    SharedPreferences.Editor editor = context
                            .getSharedPreferences("uv_site", 0).edit();
                    editor.putString("site", session.b.a);
                    // commit writes synchronously, so the site value is stored before the contact
                    // screen is launched.
                    editor.commit();
                    com.uservoice.uservoicesdk.a.a_2.a(context);
                    // Feedback starts its activity directly and leaves intent null, so the shared
                    // launch code below does not start a second one.
                    NavigationMenuHelper.this.activity.startActivity(new Intent(
                            NavigationMenuHelper.this.activity, ContactActivity.class));
                    break;
                case R.id.nav_settings:
                    AmplitudeUtils.calcData("Menu_Notifications");
                    if (!(NavigationMenuHelper.this.activity instanceof SettingsActivity)) {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                SettingsActivity.class);
                    }
                    break;
                case R.id.nav_purchases:
                    AmplitudeUtils.calcData("Purchases");
                    if (!(NavigationMenuHelper.this.activity instanceof HistoryActivity)) {
                        intent = new Intent(
                                NavigationMenuHelper.this.activity,
                                HistoryActivity.class);
                    }
                    break;
                case R.id.nav_server_hint:
                case R.id.nav_region_check:
                    // consumed without any action
                    return true;
                case R.id.nav_login:
                    AmplitudeUtils.writeData("SOCIAL_LOGIN_PV", "Menu");
                    String token = UserAccount.instance.getUserAccount();
                    if (!SysApplication.getInstance().networkAvailable
                            || TextUtils.isEmpty(token)) {
                        showErrorDialog(NavigationMenuHelper.this.activity
                                .getString(R.string.err_no_internet));
                    } else {
                        // Which login screen is used depends on whether the login activity is
                        // enabled; both paths mark the intent so a logout can be detected below.
                        if (SysApplication.isCentralizedLoginEnabled()) {
                            if (!(NavigationMenuHelper.this.activity instanceof LoginActivity)) {
                                intent = new Intent(
                                        NavigationMenuHelper.this.activity,
                                        LoginActivity.class);
                                intent.putExtra("nav_login", "nav_login");
                                intent.putExtra("action", "finish");
                                intent.putExtra(
                                        "EXTRA_ENTRY_TYPE",
                                        SourceType.TYPE_MENU_LOGIN
                                                .ordinal());
                                // A logged-in user tapping this item is logging out, and the
                                // "loginEvent" extra triggers the confirmation dialog.
                                if (SysApplication.isLogin) {
                                    intent.putExtra("loginEvent", "logout");
                                }
                            }
                        } else {
                            if (!(NavigationMenuHelper.this.activity instanceof FanBoardLoginActivity)) {
                                intent = new Intent(
                                        NavigationMenuHelper.this.activity,
                                        FanBoardLoginActivity.class);
                                intent.putExtra("nav_login", "nav_login");
                                if (SysApplication.isLogin) {
                                    intent.putExtra("loginEvent", "logout");
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                // Items are made non-checkable so the drawer never leaves one highlighted after
                // navigation.
                menuItem.setCheckable(false);
                drawerLayout.closeDrawers();

                if (null != intent) {
                    final String moreHint = NavigationMenuHelper.this.activity
                            .getString(R.string.logout_confirm);
                    // This flag is set for every navigation that leads to an activity, including a
                    // logout that is later cancelled.
                    NotzzFragment.isReplyOpen = true;
                    final Intent finalIntent = intent;
                    // Only a logout request from the login item asks for confirmation; a normal
                    // login starts at once.
                    if ("nav_login".equals(intent
                            .getStringExtra("nav_login"))
                            && "logout".equals(intent
                                    .getStringExtra("loginEvent"))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                NavigationMenuHelper.this.activity);
                        builder.setMessage(moreHint);
                        builder.setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // The logout is recorded only when confirmed; cancel just
                                        // closes the dialog and starts nothing.
                                        NavigationMenuHelper.this.activity.startActivity(finalIntent);
                                        AmplitudeUtils.writeData(
                                                "LOG_IN_OUT_STATUS",
                                                "Logout");
                                    }
                                });
                        builder.setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });
                        builder.create().show();
                    } else {
                        NavigationMenuHelper.this.activity.startActivity(intent);
                    }
                }

                // Always reports the tap as handled, including ids the switch does not know.
                return true;
            }
        });
    }

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Activity activity;

    /**
     * Call this after a login-state change; the title follows SysApplication.isLoggedIn at the
     * time of the call, and the font span is applied again because setting the title replaces the
     * span.
     */
    public final void updateLoginItem() {
        final Menu navMenu = this.navigationView.getMenu();
        final MenuItem menuLogin = navMenu.findItem(R.id.nav_login);
        String text = SysApplication.isLogin ? this.activity
                .getString(R.string.menu_logout) : this.activity
                .getString(R.string.menu_login);
        
        Typeface typeface = Typeface.createFromAsset(
                activity.getAssets(),
                activity.getString(R.string.font_type));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        
        menuLogin.setTitle(spannableString);
    }

    /**
     * The dialog has one OK button with no listener, so it only dismisses.
     */
    final void showErrorDialog(final String errorMsg) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this.activity);
        ad.setMessage(errorMsg);
        ad.setNeutralButton(android.R.string.ok, null);
        ad.create().show();
    }

    /**
     * Drops references to the activity and its views so the helper does not keep them alive; the
     * click listener and updateLoginItem cannot be used after this.
     */
    public final void release() {
        this.activity = null;
        this.drawerLayout = null;
        this.navigationView = null;
    }

}
