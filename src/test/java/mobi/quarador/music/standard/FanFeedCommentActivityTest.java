/*
 * Covers the comments screen of a fan feed post: listing a post's comments, sending a comment,
 * deleting a comment, reloading after a boost on the replies screen, and boosting the post with a
 * star. The screen is opened either through NavigationHelper.openFanFeedComment or by tapping a
 * post in the fan feed shown in MainActivity. Every test waits on the screen's loaded flag before
 * acting. Results are checked both on the screen's fanFeed bean and on the post data read through
 * FanFeedListFragmentTest.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.fanFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.mainView.FanFeedListFragment;
import mobi.quarador.music.standard.mainView.FanFeedListFragmentTest;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class FanFeedCommentActivityTest {

    /** The comments of the artist's post 7002, opened from a link to them. */
    private static FanFeedCommentActivity openComments() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent this call starts is captured from a bare host activity and reused to build
        // the screen for post 7002.
        NavigationHelper.openFanFeedComment(from, 7002L, 0L, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        final FanFeedCommentActivity screen = Robolectric.buildActivity(FanFeedCommentActivity.class, open).setup().get();
        // loaded flips only after the asynchronous load of the post and its comments.
        assertTrue(await(() -> screen.loaded));
        return screen;
    }

    @Test
    public void commentsOfThePostAreListedAndANewOneIsStoredUnderIt() {
        final FanFeedCommentActivity screen = openComments();
        // The post starts with one top comment, 7101.
        assertEquals(1, screen.fanFeed.getTopComments().size());
        assertEquals(7101L, (long) screen.fanFeed.getTopComments().get(0).getCommentId());

        screen.editText.setText("me too");
        screen.sendButton.performClick();
        assertTrue(await(() -> screen.fanFeed.getTopComments().size() == 2));
        // The input field is emptied once the comment has been accepted.
        assertEquals("", screen.editText.getText().toString());
        JSONArray comments = fanFeed().optJSONArray("comments");
        // The new comment is the last entry in the post's comments data, and its id must match the
        // second top comment on screen.
        JSONObject sent = comments.optJSONObject(comments.length() - 1);
        assertEquals((long) screen.fanFeed.getTopComments().get(1).getCommentId(), sent.optLong("commentId"));
        assertEquals(7002L, sent.optLong("postId"));
        assertEquals(SignedInFan.USER_ID, sent.optLong("user_id"));
        // The stored article only needs to contain the typed text. It is also given as the
        // assertion message, so a failure shows what was stored.
        assertTrue(sent.optString("article"), sent.optString("article").contains("me too"));
    }

    @Test
    public void aBoostOnTheRepliesScreenReloadsTheComments() {
        final FanFeedCommentActivity screen = openComments();
        // A result from the replies screen with isBoostChange set makes the screen load its
        // comments again, and the count settles back at one.
        screen.onActivityResult(ScreenType.REPLY.code, Activity.RESULT_OK, new Intent().putExtra("isBoostChange", true));
        assertTrue(await(() -> screen.fanFeed.getTopComments().size() == 1));
    }

    @Test
    public void ownCommentIsDeletedWithItsReplies() {
        final FanFeedCommentActivity screen = openComments();
        // the fan's comment 7101, below the post's header, offers delete on a long press
        screen.recyclerView.scrollToPosition(1);
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 4000);
        FanFeedCommentHolder row = (FanFeedCommentHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        row.commentLayout.performLongClick();
        row.deleteLayout.performClick();
        assertTrue(await(() -> screen.fanFeed.getTopComments().isEmpty()));
        // Both the comment and the replies under it are gone from the post's stored data.
        assertTrue(FanFeedListFragmentTest.ids("comments", "commentId").isEmpty());
        assertTrue(FanFeedListFragmentTest.ids("replies", "replyId").isEmpty());
    }

    @Test
    public void commentsOpenedFromTheFeedBoostThePostWithAStar() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The hearts balance reaches shared preferences asynchronously after start, so 120.0 is
        // waited for before the feed opens.
        assertTrue(await(() -> "120.0".equals(prefs.getString("Hearts", null))));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        final FanFeedListFragment feed = FanFeedListFragmentTest.showFanFeed(main);
        final List<FanFeedBean> posts = ((FanFeedAdapter) feed.recyclerView.getAdapter()).items;
        // The feed shows two posts, and the second must also have its top fans downloaded before
        // it is tapped.
        assertTrue(await(() -> posts.size() == 2 && posts.get(1).isDownloadTopFans));
        // Laying out the list creates the view holders, so the second post's comment area can be
        // tapped.
        feed.recyclerView.measure(0, 0);
        feed.recyclerView.layout(0, 0, 480, 4000);
        feed.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notzz_comment_layout).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        final FanFeedCommentActivity screen = Robolectric.buildActivity(FanFeedCommentActivity.class, open).setup().get();
        assertTrue(await(() -> screen.loaded));
        // The fan starts with 3 stars on this post.
        assertEquals("3", screen.myStarCountView.getText().toString());

        // the boost button offers the hearts held (120); taking it gives the fan one more star
        screen.boostButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("120", ((TextView) popup.getContentView().findViewById(R.id.maximum_hearts_text_view)).getText().toString());
        popup.getContentView().findViewById(R.id.maximum_hearts_layout).performClick();
        // The stored balance falls from 120.0 to 110.0. The new count of 4 shows on the bean, on
        // the screen and in the first boost row of the post's data.
        assertTrue(await(() -> "110.0".equals(prefs.getString("Hearts", null))));
        assertEquals(4, screen.fanFeed.selfSuperstarCount);
        assertEquals("4", screen.myStarCountView.getText().toString());
        assertEquals(4, fanFeed().optJSONArray("boosts").optJSONObject(0).optInt("superstar"));
        // MainActivity is torn down, and the static fanFeedEnabled is left false when the test
        // ends.
        main.pause().stop().destroy();
        SocialMediaFragment.fanFeedEnabled = false;
    }
}
