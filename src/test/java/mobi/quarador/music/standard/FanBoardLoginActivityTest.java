/*
 * Covers login and logout through FanBoardLoginActivity. Login is reached from LoginActivity,
 * which forwards to it when the config's centralized login is off and passes on the page asked
 * for. The profile the Facebook callback would post is handed in through postMessage. After that
 * the app is logged in, the fan's account row holds the Facebook identity, and the requested page
 * is started. Logout starts from the side menu of SettingsActivity, whose dialog starts the same
 * login activity carrying a logout event.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.util.UserPrefs;
import quarador.android.a090manika.R;
import standin.StandIn;

/** Logging in and out with the app's own login screen (as when the config turns centralized login off). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class FanBoardLoginActivityTest {

    /**
     * The accounts table of StandIn.state() keeps the fan at index 1.
     */
    private static JSONObject fan() {
        return StandIn.state().optJSONArray("accounts").optJSONObject(1);
    }

    @Test
    public void facebookProfileLogsInAndOpensTheRequestedPage() throws Exception {
        // Turning centralized login off is what makes LoginActivity hand over to
        // FanBoardLoginActivity.
        ConfigManager.config.loginConfig.enable = false;
        // a post's fan board, logged out: the login screen, then that post's board
        LoginActivity dispatch = Robolectric.buildActivity(LoginActivity.class, new Intent()
                .putExtra("nextPage", "SuperStarBoardActivity").putExtra("notzzId", 55L)).setup().get();
        // The nextPage and notzzId extras travel on in the forwarded intent.
        Intent forwarded = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(FanBoardLoginActivity.class.getName(), forwarded.getComponent().getClassName());

        FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class, forwarded).setup().get();
        // Idling lets the screen's start-up work finish before its buttons are checked.
        ShadowLooper.idleMainLooper();
        // Google+ cannot connect on this device: the buttons come back, nobody is logged in
        assertEquals(View.VISIBLE, login.findViewById(R.id.fb_login).getVisibility());
        assertFalse(SysApplication.isLogin);

        // the profile the Facebook Graph callback hands on
        Bundle profile = new Bundle();
        profile.putString("account", TestSysApplication.FAN);
        profile.putString("packageName", login.getPackageName());
        profile.putString("nickName", "Riya K");
        profile.putString("facebookId", "fb-42");
        profile.putString("facebookMail", "riya.k@example.org");
        // Message code 200 carries the finished profile bundle into the login flow.
        login.postMessage(200, profile);

        // The screen finishing marks the end of login. The app is then logged in as a fan, not as
        // the artist.
        assertTrue(await(login::isFinishing));
        assertTrue(SysApplication.isLogin);
        assertFalse(SysApplication.getInstance().isArtist());
        // the fan's board entry now carries the Facebook profile
        assertEquals("Riya K facebook fb-42", fan().optString("nick_name") + " " + fan().optString("social_type")
                + " " + fan().optString("social_id"));
        // The page named by nextPage is started with the same notzzId, 55.
        Intent board = shadowOf(login).getNextStartedActivity();
        assertEquals(SuperStarBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(55L, board.getLongExtra("notzzId", 0));
    }

    @Test
    public void logoutFromTheSideMenuLogsOutHereAndOnTheServer() throws Exception {
        // Starts logged in and online, with a known gender, so that the effects of the logout can
        // be seen.
        SysApplication.getInstance().setLogin(true);
        SysApplication.getInstance().networkAvailable = true;
        UserPrefs.setGender(SysApplication.getAppContext(), "FEMALE");

        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Selecting nav_login while logged in opens a dialog, and its neutral button is the one
        // that leads to logout.
        host.drawerHelper.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The logout reaches the login activity as an intent with loginEvent set to "logout".
        Intent logout = shadowOf(host).getNextStartedActivity();
        assertEquals("logout", logout.getStringExtra("loginEvent"));

        FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class, logout).setup().get();
        ShadowLooper.idleMainLooper();
        // The login flag is cleared at once. The gender reset to UNKNOWN arrives later, hence the
        // wait.
        assertFalse(SysApplication.isLogin);
        assertTrue(await(() -> "UNKNOWN".equals(UserPrefs.getGender(login))));
        // optBoolean defaults to true, so a missing logged_in field fails this check just as a
        // true one does.
        assertFalse(fan().optBoolean("logged_in", true));
    }
}
