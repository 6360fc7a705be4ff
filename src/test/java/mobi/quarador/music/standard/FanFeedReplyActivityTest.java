package mobi.quarador.music.standard;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.api.FanfeedServer;
import mobi.quarador.music.api.FanfeedTestApplication;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.FanFeedListFragmentTest;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FanfeedTestApplication.class)
public class FanFeedReplyActivityTest {

    @Test
    public void repliesAreListedAReplyIsSentAndTheSameTextAgainCoolsDown() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts/101", 200, FanFeedListFragmentTest.post(101, 8, "photo"));
        server.answer("GET /a090manika/posts/101/comments/1", 200,
                FanFeedCommentActivityTest.comment(101, 1, 9, "nice").replace("\"replyCount\":0", "\"replyCount\":1"));
        String reply = FanFeedCommentActivityTest.comment(101, 1, 8, "thanks").replace("\"commentId\":1,", "\"commentId\":1,\"replyId\":5,");
        server.answer("GET /a090manika/posts/101/comments/1/replies", 200, "{\"replyList\":[" + reply + "]}");
        server.answer("POST /a090manika/posts/101/comments/1/replies", 200, reply.replace("5", "6").replace("thanks", "hello"));
        SysApplication.isLogin = true;
        SysApplication.userId = 42;

        // a link to the replies of a comment opens them so
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.openFanFeedReply(from, 101L, 1L);
        Intent open = shadowOf(from).getNextStartedActivity();
        final FanFeedReplyActivity screen = Robolectric.buildActivity(FanFeedReplyActivity.class, open).setup().get();
        assertTrue(server.requests.toString(), await(() -> screen.replies.size() == 1 && screen.feedItem != null));
        assertTrue(server.seen("DELETE").isEmpty());

        screen.editText.setText("hello");
        screen.sendButton.performClick();
        assertTrue(server.requests.toString(), await(() -> screen.replies.size() == 2));
        assertTrue(server.seen("POST /a090manika/posts/101/comments/1/replies").get(0).contains("hello"));

        // the same text again right away is held back with the cooldown notice
        screen.editText.setText("hello");
        screen.sendButton.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cool_down_linear_layout).getVisibility());
        assertEquals(1, server.seen("POST /a090manika/posts/101/comments/1/replies").size());
    }
}
