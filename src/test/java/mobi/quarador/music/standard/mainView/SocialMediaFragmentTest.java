package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaFragmentTest {

    @Test
    public void linksOpenInTheHubAndAppLinksGoToTheirApps() {
        // Denied downloads keep image loading off the network while the hub is built.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // the server sent a Facebook page; the other links are the bundled ones
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerContentSync.FACEBOOK_DATA_PREFIX, "https://m.facebook.example/artist").commit();
        // The preference must be written first, because the hub reads the Facebook URL when it is
        // set up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pageManager.pager.setCurrentItem(MainActivity.positionWebFragment);
        ShadowLooper.idleMainLooper();
        SocialMediaFragment hub = (SocialMediaFragment) MainTabs.getFragment(MainActivity.positionWebFragment);

        hub.getView().findViewById(R.id.btnFaceBook).performClick();
        WebView web = hub.webFragment.webView;
        // Page 3 is the hub page the Facebook button selects.
        assertEquals(3, hub.currentPage);
        assertEquals("https://m.facebook.example/artist", shadowOf(web).getLastLoadedUrl());
        // The pressed button is marked selected to show which page is open.
        assertTrue(hub.getView().findViewById(R.id.btnFaceBook).isSelected());

        hub.getView().findViewById(R.id.btnTwitter).performClick();
        assertEquals(main.getString(R.string.twitter_link), shadowOf(web).getLastLoadedUrl());

        // pages the links lead to: store and profile links leave for their apps, others stay
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "twitter://user?screen_name=artist"));
        Intent twitter = shadowOf(main).getNextStartedActivity();
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals("https://twitter.com/intent/user?screen_name=artist", twitter.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example"));
        // The store link is passed on unchanged as the intent data.
        assertEquals("market://details?id=com.example", shadowOf(main).getNextStartedActivity().getDataString());
        // False lets the web view load an ordinary https page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://twitter.com/artist"));
    }
}
