/*
 * Follows a deep link from the splash screen through the main screen to the single post screen,
 * then hides the post through its menu. Robolectric records started activities instead of
 * launching them, so each hop is built from the previous screen's next started intent. This is why
 * the splash's looper work must run, and the main screen must be set up, before the next intent
 * exists. The hide is checked in the shared feed state from fanFeed().
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.fanFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class FanFeedSingleActivityTest {

    @Test
    public void linkedPostIsFetchedShownAndHiddenForTheFan() {
        // a link to the artist's post 7002 starts the app, whose main screen opens the post
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("esc://a090manika/fanfeed/7002"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The splash forwards from work posted to the main looper, so the looper is drained before
        // its started intent is read.
        ShadowLooper.idleMainLooper();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FanFeedSingleActivity.class.getName(), open.getComponent().getClassName());
        // Once the post intent has been captured, the main screen is driven through pause, stop
        // and destroy.
        main.pause().stop().destroy();
        final FanFeedSingleActivity single = Robolectric.buildActivity(FanFeedSingleActivity.class, open).setup().get();
        assertTrue(await(() -> single.post != null));
        assertTrue(single.tvArticle.getText().toString().contains("Backstage before the show!"));

        // someone else's post: the more button offers hide (then report); hiding it closes the screen
        single.moreButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu holds two entries, and item 0 is the hide.
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        // tvOk confirms the hide dialog. The hide request then finishes the screen asynchronously,
        // which is why isFinishing is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(await(single::isFinishing));
        // The check reads the second entry of hides, where this hide is expected to land, and
        // matches it against the post id and the signed-in fan's id.
        JSONObject hide = fanFeed().optJSONArray("hides").optJSONObject(1);
        assertEquals(7002L, hide.optLong("postId"));
        assertEquals(SignedInFan.USER_ID, hide.optLong("user_id"));
    }
}
