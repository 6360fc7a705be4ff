package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        SysApplication.getInstance().setLogin(true);
        NotzzFragment.clearState();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void repliesOfACommentAreShownAndANewReplyIsPosted() throws Exception {
        backend.table("notzz_comment").add(TestBackend.item("notzz_id", 11, "id", 22, "user_id", 7, "nick_name", "Ann",
                "message", "Hello", "reply_count", 2, "createtime", "2020-01-01 08:00:00"));
        backend.table("notzz_comment_reply").add(TestBackend.item("comment_id", 22, "id", 41, "user_id", 8,
                "nick_name", "Bob", "message", "Second", "createtime", "2020-01-01 09:00:00"));
        backend.table("notzz_comment_reply").add(TestBackend.item("comment_id", 22, "id", 40, "user_id", 7,
                "nick_name", "Ann", "message", "First", "createtime", "2020-01-01 08:30:00"));
        backend.paths.put("/EMS/dmo_ntz_r_add", CryptoUtil.encrypt("{\"response\":true,\"id\":42}"));

        // a comment's reply link
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.openReplyPage(feed, DynamoDbManager.instance.queryCommentById2(11, 22), false, ScreenType.NOTZZ_LIST, 0, null);
        Intent open = shadowOf(feed).getNextStartedActivity();
        CommentReplyActivity replies = Robolectric.buildActivity(CommentReplyActivity.class, open).setup().get();
        assertTrue(TestBackend.await(() -> replies.commentInfo.getReplies().size() == 2));
        assertEquals("First", replies.commentInfo.getReplies().get(0).message);
        assertTrue(CommentActivityTest.text(replies.recyclerView, 0).contains("Hello"));
        assertTrue(CommentActivityTest.text(replies.recyclerView, 2).contains("Second"));

        replies.editText.setText("Welcome");
        replies.sendButton.performClick();
        assertTrue(TestBackend.await(() -> replies.commentInfo.getReplies().size() == 3));
        Map<String, String> sent = TestBackend.form(backend.callsTo("/EMS/dmo_ntz_r_add").get(0));
        assertEquals("22", sent.get("comment_id"));
        assertEquals("Welcome", sent.get("message"));
        assertEquals(42L, replies.commentInfo.getReplies().get(2).replyId);
        assertEquals(3, replies.commentInfo.boostCount);
    }
}
