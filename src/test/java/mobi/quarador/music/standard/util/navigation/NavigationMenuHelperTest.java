/*
 * Drives the main screen's navigation drawer as a logged-out user. It first checks which items
 * show and what their titles say, then triggers items one at a time and reads the activity each
 * one started, or the dialog shown when there is no network.
 */
package mobi.quarador.music.standard.util.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uservoice.uservoicesdk.activity.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuHelperTest {

    @Test
    public void menuItemsOpenTheirScreens() {
        // Keeps the image loader off the network while the main screen builds.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The drawer's menu; performIdentifierAction on it below acts as a tap on an item.
        Menu menu = ((NavigationView) main.findViewById(R.id.nvView)).getMenu();
        // The nav_articons item stays hidden in this state.
        assertFalse(menu.findItem(R.id.nav_articons).isVisible());
        // A guest sees the sign-in title on this item.
        assertEquals(main.getString(R.string.menu_login), menu.findItem(R.id.nav_login).getTitle().toString());
        // logged out, the region that the region check found is offered
        assertTrue(menu.findItem(R.id.nav_region_check).isVisible());
        // The title shows the choice AUTO with the region found in brackets.
        assertEquals("AUTO (US_WEST_2)", menu.findItem(R.id.nav_region_check).getTitle().toString());

        menu.performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(R.id.nav_www, 0);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivityNew.class.getName(), help.getComponent().getClassName());
        // Help opens the in-app web view on the FAQ address from the strings.
        assertEquals(main.getString(R.string.FaqLink), help.getStringExtra("url"));

        // a guest is asked to sign in before the hearts history
        menu.performIdentifierAction(R.id.nav_hearts, 0);
        Intent hearts = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), hearts.getComponent().getClassName());
        // The extra names the page meant to follow the sign-in.
        assertEquals("HistoryActivity", hearts.getStringExtra("nextPage"));

        menu.performIdentifierAction(R.id.nav_feedback, 0);
        // Feedback opens the UserVoice contact screen.
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // without a network the fan board only says so
        SysApplication.getInstance().networkAvailable = false;
        menu.performIdentifierAction(R.id.nav_fanboard, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Read with ShadowAlertDialog because this dialog is a framework AlertDialog, not the
        // support one other tests read through ShadowDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.err_no_internet), shadowOf(dialog).getMessage().toString());
    }
}
