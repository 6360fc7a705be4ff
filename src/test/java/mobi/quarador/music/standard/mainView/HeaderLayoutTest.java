/*
 * Tests the main screen's header for a fan who is not signed in: the hearts count, the subscribe
 * button, the emoji widget and the hearts tap. The test waits for the served config and the hearts
 * to arrive, then sets the hearts to 12.9. It swaps ConfigManager's static emoji widget config for
 * one whose image is a local PNG. An unsubscribed guest sees the subscribe button and goes to
 * login with SubscribeActivity next. After the subscription status is set and the activity
 * resumes, the widget image replaces that button and opens ArticonActivity. Tapping the hearts
 * sends a guest to login with HistoryActivity next.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.WidgetConfig;
import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class HeaderLayoutTest {

    @Test
    public void headerShowsTheHeartsOffersTheSubscriptionAndOpensTheEmojiWidgetAndHearts() throws Exception {
        // the served config, which turns the header's subscribe button on, and the hearts of the device's
        // account, not signed in, have arrived
        SysApplication app = SysApplication.getInstance();
        // Both the config and the hearts arrive asynchronously, so they are awaited before the
        // header is built.
        assertTrue(TestSysApplication.await(() -> ConfigManager.config.subscriptionConfig.enableSubscriptionButton
                && "120.0".equals(app.appConfig.preferences.getString("Hearts", null))));
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // 12.9 is shown as 12, so the header truncates the count rather than rounding it.
        app.appConfig.preferences.edit().putString("Hearts", "12.9").commit();
        File icon = new File(app.getFilesDir(), "widget.png");
        // An 8-by-8 PNG in the app's files directory gives the widget an image that loads without
        // the network.
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WidgetConfig widget = new WidgetConfig();
        // isOpen set to 1 turns the widget on.
        widget.isOpen = 1;
        widget.widgetLink = "file://" + icon.getPath();
        // The served widget config is kept so it can be put back at the end; the config is static
        // and outlives the test.
        WidgetConfig bundled = ConfigManager.config.emojiConfig;
        ConfigManager.config.emojiConfig = widget;

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs posted work so the header text is set before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("12", HeaderLayout.subtitleText.getText().toString());

        // a fan who isn't subscribed is offered the subscription in the widget's place; a guest signs in first
        HeaderLayout header = MainActivity.getHeaderLayout();
        assertEquals(View.VISIBLE, header.secondaryImage.getVisibility());
        assertEquals(View.GONE, header.primaryImage.getVisibility());
        header.secondaryImage.performClick();
        // The subscribe button leads a guest to login first, with the page to open afterwards
        // given as nextPage.
        Intent subscribe = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("SubscribeActivity", subscribe.getStringExtra("nextPage"));

        // back as a subscriber, the widget image shows once it has loaded
        app.setSubscriptionStatus(1);
        // Pausing and resuming makes the header check the subscription again.
        controller.pause().resume();
        // Awaited because the widget image is shown only once the image loader has finished
        // loading it.
        assertTrue(TestSysApplication.await(() -> header.primaryImage.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, header.secondaryImage.getVisibility());
        header.primaryImage.performClick();
        assertEquals(ArticonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a guest tapping the hearts signs in first
        main.findViewById(R.id.header_heart).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("HistoryActivity", login.getStringExtra("nextPage"));
        // Puts the served widget config back into the static config.
        ConfigManager.config.emojiConfig = bundled;
    }
}
