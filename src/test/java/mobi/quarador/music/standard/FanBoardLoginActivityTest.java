package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import mobi.quarador.music.standard.util.UserPrefs;
import quarador.android.a090manika.R;

/** Logging in and out with the app's own login screen (centralized login is off by default). */
@RunWith(RobolectricTestRunner.class)
public class FanBoardLoginActivityTest {

    @Test
    public void facebookProfileLogsInAndOpensTheRequestedPage() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/fbu", form -> "{\"Response\":\"FAN\"}");

            // a post's fan board, logged out: the login screen, then that post's board
            LoginActivity dispatch = Robolectric.buildActivity(LoginActivity.class, new Intent()
                    .putExtra("nextPage", "SuperStarBoardActivity").putExtra("notzzId", 55L)).setup().get();
            Intent forwarded = shadowOf(dispatch).getNextStartedActivity();
            assertEquals(FanBoardLoginActivity.class.getName(), forwarded.getComponent().getClassName());

            FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class, forwarded).setup().get();
            ShadowLooper.idleMainLooper();
            // Google+ cannot connect on this device: the buttons come back, nobody is logged in
            assertEquals(View.VISIBLE, login.findViewById(R.id.fb_login).getVisibility());
            assertFalse(SysApplication.isLogin);

            // the profile the Facebook Graph callback hands on
            Bundle profile = new Bundle();
            profile.putString("account", "acc-1");
            profile.putString("packageName", login.getPackageName());
            profile.putString("nickName", "Mika");
            profile.putString("facebookId", "fb-42");
            profile.putString("facebookMail", "mika@example.org");
            login.postMessage(200, profile);

            waitFor(login::isFinishing);
            assertTrue(SysApplication.isLogin);
            Map<?, ?> sent = (Map<?, ?>) server.seen.get("/EMS/fbu");
            assertEquals("Mika", sent.get("nickname"));
            assertEquals("fb-42", sent.get("facebookid"));
            assertEquals("mika@example.org", sent.get("fb_account"));
            Intent board = shadowOf(login).getNextStartedActivity();
            assertEquals(SuperStarBoardActivity.class.getName(), board.getComponent().getClassName());
            assertEquals(55L, board.getLongExtra("notzzId", 0));
        }
    }

    @Test
    public void logoutFromTheSideMenuLogsOutHereAndOnTheServer() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/fbu", form -> "{\"Response\":\"OK\"}");
            SysApplication.getInstance().setLogin(true);
            SysApplication.getInstance().networkAvailable = true;
            UserPrefs.setGender(SysApplication.getAppContext(), "FEMALE");

            SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            host.drawerHelper.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ShadowLooper.idleMainLooper();
            Intent logout = shadowOf(host).getNextStartedActivity();
            assertEquals("logout", logout.getStringExtra("loginEvent"));

            FanBoardLoginActivity login = Robolectric.buildActivity(FanBoardLoginActivity.class, logout).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(SysApplication.isLogin);
            waitFor(() -> "UNKNOWN".equals(UserPrefs.getGender(login)));
            assertEquals("true", ((Map<?, ?>) server.seen.get("/EMS/fbu")).get("dologout"));
        }
    }
}
