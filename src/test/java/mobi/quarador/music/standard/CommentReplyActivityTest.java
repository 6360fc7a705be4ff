/*
 * Tests the comment-replies screen by opening it the way a feed does. NotzzFragment.openReplyPage
 * starts an intent from a bare host activity, and that intent is read back from the host's shadow
 * and used to build CommentReplyActivity. Each test waits for the replies to load, then acts
 * through the screen's real views. It checks the stored result in the tables of StandIn.state().
 * Before every test, setUp marks the app as logged in and clears NotzzFragment's state, so no test
 * inherits screen state from another.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class CommentReplyActivityTest {

    @Before
    public void setUp() {
        SysApplication.getInstance().setLogin(true);
        NotzzFragment.clearState();
    }

    @Test
    public void repliesOfACommentAreShownAndANewReplyReachesTheCommentsWriter() throws Exception {
        // the reply link of the artist's comment
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is a plain Activity, so the only started activity its shadow records is the
        // reply page that openReplyPage launches for comment 4002.
        NotzzFragment.openReplyPage(feed, DynamoDbManager.instance.queryCommentById2(3001, 4002), false, ScreenType.NOTZZ_LIST, 0, null);
        Intent open = shadowOf(feed).getNextStartedActivity();
        CommentReplyActivity replies = Robolectric.buildActivity(CommentReplyActivity.class, open).setup().get();
        // Loading is asynchronous, hence the wait. One stored reply gives two rows: row 0 holds
        // the comment itself and row 1 its reply.
        assertTrue(TestSysApplication.await(() -> replies.commentInfo.getReplies().size() == 1));
        assertTrue(CommentActivityTest.text(replies.recyclerView, 0).contains("See you there!"));
        assertTrue(CommentActivityTest.text(replies.recyclerView, 1).contains("We will!"));

        replies.editText.setText("Can't wait to sing along");
        replies.sendButton.performClick();
        assertTrue(TestSysApplication.await(() -> replies.commentInfo.getReplies().size() == 2));
        // After the send, the comment holds two replies, and its boostCount is expected to read 2
        // as well.
        assertEquals(2, replies.commentInfo.boostCount);
        long id = replies.commentInfo.getReplies().get(1).replyId;
        JSONObject tables = StandIn.state().getJSONObject("tables");
        JSONObject reply = CommentActivityTest.find(tables.getJSONArray("notzz_comment_reply"), id);
        assertEquals(4002, reply.getLong("comment_id"));
        assertEquals("Can't wait to sing along", reply.getString("message"));
        // The server-side reply_count of comment 4002 rises with the new row, from 1 to 2.
        assertEquals(2, CommentActivityTest.find(tables.getJSONArray("notzz_comment"), 4002).getInt("reply_count"));
        // the artist hears of it in the Activity tab
        JSONObject action = null;
        // Scans the whole log and keeps the last row whose reply_id matches. optLong yields 0 for
        // rows without that field, so they never match a real reply id.
        for (int i = 0; i < tables.getJSONArray("notzz_action_log").length(); i++) {
            JSONObject row = tables.getJSONArray("notzz_action_log").getJSONObject(i);
            if (row.optLong("reply_id") == id) action = row;
        }
        assertNotNull(action);
        assertEquals(1001, action.getLong("who_user_id"));
        assertEquals(2001, action.getLong("me_user_id"));
    }

    @Test
    @Config(application = TestSysApplication.Artist.class)
    public void theArtistBlocksAFansReplyWhichIsGoneAndItsWriterBlocked() throws Exception {
        // The Artist application logs in asynchronously, so the test waits for it before opening
        // the page where a reply can be blocked.
        assertTrue(TestSysApplication.await(() -> SysApplication.getInstance().isArtistLoggedIn()));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.openReplyPage(feed, DynamoDbManager.instance.queryCommentById2(3001, 4002), false, ScreenType.NOTZZ_LIST, 0, null);
        CommentReplyActivity replies = Robolectric.buildActivity(CommentReplyActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        assertTrue(TestSysApplication.await(() -> replies.commentInfo.getReplies().size() == 1));

        // Row 1 is the fan's reply, stored server-side as reply 5002.
        View reply = CommentActivityTest.row(replies.recyclerView, 1);
        reply.findViewById(R.id.comment_layout).performLongClick();
        reply.findViewById(R.id.comment_block_layout).performClick();
        // The long press on the comment layout comes first and reveals the block option. Clicking
        // that option opens a dialog, whose tvLeft button is then clicked.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvLeft).performClick();
        JSONObject tables = StandIn.state().getJSONObject("tables");
        // optJSONArray lets the wait run even while the table is absent. The wait ends only when
        // reply 5002 is no longer found.
        assertTrue(TestSysApplication.await(() -> CommentActivityTest.find(tables.optJSONArray("notzz_comment_reply"), 5002) == null));
        assertEquals(0, CommentActivityTest.find(tables.getJSONArray("notzz_comment"), 4002).getInt("reply_count"));
        // The reply's writer, account 2001, ends up with a blocked field equal to the app's own
        // spam-reason string.
        assertEquals(replies.getString(R.string.feed_block_spam),
                CommentActivityTest.find(StandIn.state().getJSONArray("accounts"), 2001).getString("blocked"));
    }
}
