/*
 * Tests the single-post page NotzzSinglePageActivity under Robolectric, with
 * TestSysApplication.Fan as the application, or Artist for one test, against the server state
 * StandIn holds. Each test reaches the page as the app does: it calls
 * NotzzFragment.loadNotzzSingle from a plain activity, waits through TestSysApplication.await for
 * the intent that call starts, then builds the page from that intent. setUp marks the user logged
 * in and clears NotzzFragment's state before every test.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class NotzzSinglePageActivityTest {

    @Before
    public void setUp() {
        SysApplication.getInstance().setLogin(true);
        // Cleared so state held by NotzzFragment from an earlier test does not reach this one.
        NotzzFragment.clearState();
    }

    @Test
    public void onePostShowsItsCaptionCommentsAndTopFanTakesAStarAndOpensItsComments() throws Exception {
        // Waits until the fan with id 2001 is logged in and the "Hearts" preference, stored as a
        // string, parses to 120.
        assertTrue(TestSysApplication.await(() -> SysApplication.userId == 2001
                && Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getString("Hearts", "0")) == 120));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.loadNotzzSingle(from, 3001);
        // A one-slot array lets the await lambda store the intent it finds, since a lambda can
        // only use effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        // The page is built from the intent loadNotzzSingle started, so it gets the post's data as
        // the app would pass it.
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, next[0]).setup().get();

        assertTrue(((TextView) page.findViewById(R.id.caption)).getText().toString().contains("New single out on Friday!"));
        assertEquals("4", ((TextView) page.findViewById(R.id.notzz_comment_count)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.notzz_comment_1)).getText().toString().contains("Bring your lights!"));
        TextView topFanStars = (TextView) page.findViewById(R.id.fan_star_count_1);
        // The top fan's star count arrives after the page is shown, so it is awaited.
        assertTrue(TestSysApplication.await(() -> "3".equals(topFanStars.getText().toString())));

        // one more star from the fan, for the hearts of one star
        page.findViewById(R.id.my_star_layout).performClick();
        // superStarPopup is a private field, read by reflection to reach the popup's add-one
        // button.
        ReflectionHelpers.<PopupWindow>getField(page, "superStarPopup").getContentView().findViewById(R.id.add_one_layout).performClick();
        // One more star takes the top fan from 3 to 4, the same as the fan's own count below.
        assertTrue(TestSysApplication.await(() -> "4".equals(topFanStars.getText().toString())));
        assertEquals("4", ((TextView) page.findViewById(R.id.my_star_count)).getText().toString());
        JSONObject fan = CommentActivityTest.find(StandIn.state().getJSONArray("accounts"), 2001);
        // Hearts drop from 120 to 110, so one star costs 10 hearts.
        assertEquals(110, fan.getInt("current_heart"));
        JSONObject like = StandIn.state().getJSONObject("tables").getJSONArray("notzz_like").getJSONObject(0);
        assertEquals(3001, like.getInt("notzz_id"));
        // The like row for post 3001 records 4 super likes.
        assertEquals(4, like.getInt("super_like_count"));

        page.findViewById(R.id.notzz_comment_layout).performClick();
        // Tapping the comment area opens CommentActivity.
        assertEquals(CommentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostsSongThatFailsToLoadLeavesThePlayButtonToTryAgain() throws Exception {
        // Points post 3002's song at a file the server lacks, so loading it fails.
        CommentActivityTest.find(StandIn.state().getJSONObject("tables").getJSONArray("notzz"), 3002)
                .put("music", "http://localhost:8080/files/missing.mp3");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.loadNotzzSingle(from, 3002);
        Intent[] next = new Intent[1];
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, next[0]).setup().get();

        // the tap on play, which the page takes once the post's photo is in
        View play = page.findViewById(R.id.notzz_player_image);
        // onClick is called directly with the play view rather than through a tap.
        page.onClick(play);
        assertTrue(TestSysApplication.await(() -> play.getVisibility() == View.VISIBLE));
        // After the failure the play button is shown again with the play drawable, so it can be
        // tapped to retry.
        assertEquals(R.drawable.notzz_play, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(application = TestSysApplication.Artist.class)
    public void theArtistDeletesAPostWhichLeavesTheFeed() throws Exception {
        // Waits until the Artist application reports the artist as logged in.
        assertTrue(TestSysApplication.await(() -> SysApplication.getInstance().isArtistLoggedIn()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.loadNotzzSingle(from, 3002);
        Intent[] next = new Intent[1];
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, next[0]).setup().get();

        // A long press on the post's image asks to delete it; tvOk confirms.
        page.findViewById(R.id.notzz_image_layout).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvOk).performClick();
        // The page finishes once the delete is done.
        assertTrue(TestSysApplication.await(page::isFinishing));
        assertNull(DynamoDbManager.instance.queryNotzzById(3002));
        // The post is gone by id, and the list query now returns 2 posts.
        assertEquals(2, DynamoDbManager.instance.queryNotzzList(9, -1L, ComparisonOperator.LT).size());
    }
}
