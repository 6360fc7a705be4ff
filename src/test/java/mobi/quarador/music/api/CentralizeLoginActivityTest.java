/*
 * Exercises centralized login. When logged out, LoginActivity forwards to CentralizeLoginActivity,
 * whose Google button starts a sign-in for result. That result is fed back through Robolectric's
 * shadow, and MembershipManager exchanges it for a ticket saved under Pref_Ticket. The tests share
 * MembershipManager's TicketManager, SysApplication.isLogin and the default shared preferences, so
 * setup resets the login type first. They cover a successful sign-in that reopens the requested
 * page, cancelled sign-ins, an account flagged for migration routed through LoginProgressActivity,
 * and logout from the side menu.
 */
package mobi.quarador.music.api;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.account;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.fanFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.SuperStarBoardActivity;
import quarador.android.a090manika.R;

/** Centralized login (the served config turns it on): a sign-in result exchanged for the membership service's ticket. */
@RunWith(RobolectricTestRunner.class)
public class CentralizeLoginActivityTest {

    @Before
    public void loggedOut() {
        // Every test shares the singleton's TicketManager, so each one starts with no login type,
        // whatever the previous test left.
        MembershipManager.getInstance().getTicketManager().loginType = LoginType.TYPE_NONE;
    }

    /** Google's sign-in answer for the stand-in's fan (Google id 100002). */
    private static GoogleSignInAccount fanSignIn() {
        // The email given is TestSysApplication.FAN, which the first test later expects as
        // MembershipManager's old account.
        return GoogleSignInAccount.create("100002", "id-token", TestSysApplication.FAN, "Riya", "Riya", "",
                Uri.parse("http://localhost:8080/files/fan.png"), 3600L, "obf", Collections.emptySet());
    }

    /** A post's fan board, logged out: LoginActivity opens the centralized login screen. */
    private LoginActivity openLogin() {
        // After a successful login, the first test expects SuperStarBoardActivity to be started
        // with the notzzId 55 passed here alongside nextPage.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()
                .putExtra("nextPage", "SuperStarBoardActivity").putExtra("notzzId", 55L)).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CentralizeLoginActivity.class.getName(), next.getComponent().getClassName());
        return login;
    }

    private static ShadowActivity.IntentForResult tapGoogle(CentralizeLoginActivity screen) {
        // The click starts the sign-in activity for result. The returned IntentForResult carries
        // the request intent that receiveResult must be matched against.
        screen.findViewById(R.id.google_login).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void googleSignInGetsTheFansTicketAndOpensTheRequestedPage() throws Exception {
        LoginActivity login = openLogin();
        CentralizeLoginActivity screen = Robolectric.buildActivity(CentralizeLoginActivity.class,
                shadowOf(login).peekNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult signIn = tapGoogle(screen);
        // The signed-in account travels back in the googleSignInAccount extra of a RESULT_OK
        // answer.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", fanSignIn()));

        // The ticket exchange completes asynchronously, so await polls isLogin before the looper
        // is idled to run any posted follow-up.
        assertTrue(await(() -> SysApplication.isLogin));
        ShadowLooper.idleMainLooper();
        // the ticket names the fan's account, which is the app's account from now on
        String ticket = PreferenceManager.getDefaultSharedPreferences(login).getString("Pref_Ticket", "");
        // The saved ticket must be a key in fanFeed's tickets object that maps to user 2001.
        assertEquals(2001, fanFeed().getJSONObject("tickets").getLong(ticket));
        assertEquals(TestSysApplication.FAN, MembershipManager.getInstance().getOldAccount());
        // The requested page is started from LoginActivity, not from the login screen, and keeps
        // notzzId 55.
        Intent board = shadowOf(login).getNextStartedActivity();
        assertEquals(SuperStarBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(55L, board.getLongExtra("notzzId", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledSignInLeavesTheUserLoggedOut() {
        CentralizeLoginActivity screen = Robolectric.buildActivity(CentralizeLoginActivity.class,
                shadowOf(openLogin()).peekNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult signIn = tapGoogle(screen);
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // After the Google cancel, the screen must still react to another provider; the Facebook
        // request is then cancelled with null data.
        screen.findViewById(R.id.facebook_login).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        assertFalse(screen.isFinishing());
        assertFalse(SysApplication.isLogin);
        // Neither cancel may write a ticket, so the default empty string comes back.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(screen).getString("Pref_Ticket", ""));
    }

    @Test
    public void accountToMigrateGoesThroughTheMigrationScreen() throws Exception {
        // the fan's account is marked as an old one that the membership service must migrate first
        account(2001).put("old_account", true);
        LoginActivity login = openLogin();

        // Feeds the sign-in result to MembershipManager directly, skipping the login screen. The
        // test then polls until LoginActivity has started the next screen.
        MembershipManager.getInstance().handleGoogleSignInResult(new GoogleSignInResult(fanSignIn(), Status.RESULT_SUCCESS));
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent migrate = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginProgressActivity.class.getName(), migrate.getComponent().getClassName());
        // The login type is saved as TYPE_GOOGLE by the time the migration screen is started.
        assertEquals("TYPE_GOOGLE", PreferenceManager.getDefaultSharedPreferences(login).getString("Pref_Last_Login_Type", ""));

        LoginProgressActivity progress = Robolectric.buildActivity(LoginProgressActivity.class, migrate).setup().get();
        // Each poll advances the main looper by one second of simulated time, so delayed migration
        // steps run until the progress screen finishes.
        assertTrue(await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return progress.isFinishing();
        }));
        // Migration removes the old_account flag from account 2001 in the served data.
        assertFalse(account(2001).has("old_account"));
        Intent done = shadowOf(progress).getNextStartedActivity();
        // On completion, control returns to LoginActivity with the action extra set to finish.
        assertEquals(LoginActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("finish", done.getStringExtra("action"));
    }

    @Test
    public void logoutFromTheSideMenuDropsTheTicket() {
        // Builds a full Google login by hand: the app flag, the ticket manager's ticket and type,
        // and both saved preferences, so the logout has every piece to clear.
        SysApplication.getInstance().setLogin(true);
        TicketManager tickets = MembershipManager.getInstance().getTicketManager();
        tickets.ticket = "tk-1";
        tickets.loginType = LoginType.TYPE_GOOGLE;
        PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext()).edit()
                .putString("Pref_Ticket", "tk-1").putString("Pref_Last_Login_Type", "TYPE_GOOGLE").commit();

        LoginActivity logout = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("nav_login", "nav_login")
                .putExtra("action", "finish").putExtra("loginEvent", "logout")).setup().get();
        Intent signOut = shadowOf(logout).getNextStartedActivity();
        assertEquals(CentralizeLoginActivity.class.getName(), signOut.getComponent().getClassName());
        // The sign-out screen receives the login type as its ordinal in EXTRA_LOGOUT_TYPE, here
        // TYPE_GOOGLE; -1 would mean the extra is missing.
        assertEquals(LoginType.TYPE_GOOGLE.ordinal(), signOut.getIntExtra("EXTRA_LOGOUT_TYPE", -1));
        assertFalse(SysApplication.isLogin);
        // The ticket manager is reset to an empty ticket and TYPE_NONE, and Pref_Ticket is removed
        // rather than blanked.
        assertEquals("", tickets.ticket);
        assertEquals(LoginType.TYPE_NONE, tickets.loginType);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(logout).contains("Pref_Ticket"));
    }
}
