package mobi.quarador.music.standard;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api.FanfeedServer;
import mobi.quarador.music.api.FanfeedTestApplication;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.FanFeedListFragmentTest;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FanfeedTestApplication.class)
public class FanFeedSingleActivityTest {

    @Test
    public void linkedPostIsFetchedShownAndCanBeHidden() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts/555", 200, FanFeedListFragmentTest.post(555, 8, "linked"));
        server.answer("POST /a090manika/posts/555/hide", 200, "");
        SysApplication.isLogin = true;
        SysApplication.userId = 42;

        // a fan post's link starts the app, whose main screen opens the post
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("esc://a090manika/fanfeed/555"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FanFeedSingleActivity.class.getName(), open.getComponent().getClassName());
        main.pause().stop().destroy();
        final FanFeedSingleActivity single = Robolectric.buildActivity(FanFeedSingleActivity.class, open).setup().get();
        assertTrue(server.requests.toString(), await(() -> single.post != null));
        assertTrue(single.tvArticle.getText().toString().contains("linked"));

        // someone else's post: the more button offers hide (then report); hiding it closes the screen
        single.moreButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(server.requests.toString(), await(single::isFinishing));
        assertEquals(1, server.seen("POST /a090manika/posts/555/hide").size());
    }
}
