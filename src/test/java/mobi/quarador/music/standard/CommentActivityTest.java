package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.fan2fan.MentionSearchTask;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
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
    public void postsCommentsLoadOlderOnesAndTakeANewOneWithAMention() throws Exception {
        backend.table("notzz").add(TestBackend.item("id", 11, "photo", backend.base + "/p.jpg", "artist_comment", "Post",
                "comment_count", 2, "createtime", "2020-01-01 08:00:00", "top_comments",
                "{\"comment_list\":[{\"id\":21,\"user_id\":7,\"nick_name\":\"Ann\",\"message\":\"Hello\"}]}"));
        backend.table("notzz_comment").add(TestBackend.item("notzz_id", 11, "id", 20, "user_id", 8, "nick_name", "Bob",
                "message", "First!", "createtime", "2019-12-31 08:00:00"));
        backend.table("notzz_user").add(TestBackend.item("notzztrigger", "a090", "user_id", 7, "nick_name", "Ann", "nick_name_filter", "ann"));
        backend.paths.put("/EMS/dmo_ntz_c_add", CryptoUtil.encrypt("{\"response\":true,\"id\":30}"));

        // the feed's comment button
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.openLastCommentReply(feed, 11, false, ScreenType.NOTZZ_LIST, 0);
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.await(() -> (next[0] = shadowOf(feed).getNextStartedActivity()) != null));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next[0]).setup().get();
        RecyclerView list = comments.recyclerView;
        assertTrue(text(list, 0).contains("Post"));
        assertTrue(text(list, 1).contains("Hello"));

        // the header's "see more" loads the older comments
        row(list, 0).findViewById(R.id.see_more_text).performClick();
        assertTrue(TestBackend.await(() -> comments.post.getCommentList().size() == 2));
        assertTrue(text(list, 1).contains("First!"));
        assertTrue(text(list, 2).contains("Hello"));

        comments.editText.setText("Thanks @an");
        assertTrue(TestBackend.await(() -> MentionSearchTask.popupWindow != null && MentionSearchTask.popupWindow.isShowing()));
        ListView fans = (ListView) MentionSearchTask.popupWindow.getContentView();
        fans.performItemClick(fans.getAdapter().getView(0, null, fans), 0, 0);
        assertEquals("Thanks @Ann ", comments.editText.getText().toString());

        comments.sendButton.performClick();
        assertTrue(TestBackend.await(() -> comments.post.getCommentList().size() == 3));
        Map<String, String> sent = TestBackend.form(backend.callsTo("/EMS/dmo_ntz_c_add").get(0));
        assertEquals("11", sent.get("notzzid"));
        assertEquals("Thanks @Ann", sent.get("message"));
        assertTrue(sent.get("msg"), sent.get("msg").contains("\"user_id\":7"));
        assertEquals(30L, comments.post.getCommentList().get(2).commentId);
        assertTrue(text(list, 3).contains("Thanks"));
    }

    static View row(RecyclerView list, int row) throws InterruptedException {
        list.scrollToPosition(row);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static String text(RecyclerView list, int row) throws InterruptedException {
        return ((TextView) row(list, row).findViewById(R.id.comment_message)).getText().toString();
    }
}
