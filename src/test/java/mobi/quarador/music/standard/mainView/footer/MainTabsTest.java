/*
 * Checks that selecting the image tab in a freshly started MainActivity moves the pager to that
 * page and records "Image" in MainTabs. It also checks that the footer and ad layout, hidden at
 * start, become visible, and that the image page's text view shows the string resource stored
 * under the "lyrics" preference. The preference is written before the activity is built, so the
 * page can pick it up when it is created.
 */
package mobi.quarador.music.standard.mainView.footer;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ImageFragment;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void tappingTheImageTabShowsTheLyricsWithThePlayer() {
        // Network downloads in the image loader are turned off, so the image loads made while the
        // activity starts never go to the network.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // the music service left the current song's lyrics resource
        SysApplication.getInstance().appConfig.preferences.edit().putInt("lyrics", R.string.artistName).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so the footer's hidden state is checked after
        // start-up has settled.
        ShadowLooper.idleMainLooper();
        View footer = main.findViewById(R.id.footer_layout);
        assertEquals(View.GONE, footer.getVisibility());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ((View) tabs.getTabAt(MainActivity.positionImage).getCustomView().getParent()).performClick();
        // Lets the callbacks posted by the tab selection run before the page, the type and the
        // visibilities are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(MainActivity.positionImage, main.pageManager.getCurrentPosition());
        assertEquals("Image", MainTabs.pageType);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.adsLayout.getVisibility());
        ImageFragment image = (ImageFragment) MainTabs.getFragment(MainActivity.positionImage);
        TextView lyrics = (TextView) image.getView().findViewById(R.id.main_text);
        // The expected text is the artist-name string, the resource id that was put under "lyrics"
        // above.
        assertEquals(main.getString(R.string.artistName), lyrics.getText().toString());
    }
}
