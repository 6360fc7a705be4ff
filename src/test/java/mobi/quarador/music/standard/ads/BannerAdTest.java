/*
 * Starts MainActivity and waits for its spotifyHelper to exist. It then checks that the helper's
 * bannerView is the mopubBannerAd view and that the banner is empty. AdManagerHub must hold no
 * feed or video native ad, and the activity must still be running.
 */
package mobi.quarador.music.standard.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.ads.AdManagerHub;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void theMainScreenShowsNoAdWhenTheAdNetworksHaveNone() throws Exception {
        // the server is there, so the main screen sets up its banner
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // spotifyHelper is set after work off the main thread, so the loop polls up to 150 times,
        // about 3 s, idling the main looper each round. The extra idle afterwards runs anything
        // the last step posted.
        for (int i = 0; i < 150 && main.spotifyHelper == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        assertSame(main.findViewById(R.id.mopubBannerAd), main.spotifyHelper.bannerView);
        assertEquals(0, ((ViewGroup) main.spotifyHelper.bannerView).getChildCount());
        assertNull(AdManagerHub.getInstance().getNativeAd("feed"));
        assertNull(AdManagerHub.getInstance().getNativeAd("video"));
        assertFalse(main.isFinishing());
    }
}
