package mobi.quarador.music.standard.util.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamUtilTest {

    @After
    public void tearDown() {
        // isLogin is static and would otherwise leave later tests signed in.
        SysApplication.isLogin = false;
    }

    @Test
    public void liveButtonOffersTheLiveAppUntilItIsInstalled() {
        // Keeps the image loader from fetching over the network while the main screen builds.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // a signed-in fan on the feed (the served config enables going live)
        SysApplication.isLogin = true;
        // Redraws the floating buttons now that isLogin is set, which is what brings the live
        // button up.
        main.resetFabImage2(true);
        ShadowLooper.idleMainLooper();
        View live = main.findViewById(R.id.fab_live);
        assertEquals(View.VISIBLE, live.getVisibility());

        live.performClick();
        // The install offer is the latest dialog shown.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(main.getString(R.string.golive_install_message),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer opens the market page for the live app's package.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.esc.android.golive", shadowOf(main).getNextStartedActivity().getDataString());

        PackageInfo golive = new PackageInfo();
        golive.packageName = "com.esc.android.golive";
        // Once the package manager reports the app installed, the same button skips the offer.
        shadowOf(main.getPackageManager()).installPackage(golive);
        live.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertTrue(open.getDataString().startsWith("golive://app/?aID="));
        assertTrue(open.getDataString().contains("&pub=" + main.getPackageName()));
    }
}
