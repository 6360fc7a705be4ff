package mobi.quarador.music.standard;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = FanfeedTestApplication.class)
public class FanFeedCommentActivityTest {

    /** A text comment as the server gives it. */
    public static String comment(long postId, long commentId, long userId, String text) {
        return "{\"postId\":" + postId + ",\"commentId\":" + commentId + ",\"createTime\":0,"
                + "\"user\":{\"memberAppProfileId\":" + userId + ",\"displayName\":\"fan" + userId + "\",\"isArtist\":false},"
                + "\"content\":{\"article\":\"[{\\\"t\\\":0,\\\"w\\\":\\\"" + text + "\\\"}]\",\"type\":0},"
                + "\"meta\":{\"replyCount\":0}}";
    }

    @Test
    public void commentsOfThePostAreListedAndANewOneIsSent() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts/101", 200, FanFeedListFragmentTest.post(101, 8, "photo"));
        server.answer("GET /a090manika/posts/101/comments", 200,
                "{\"commentList\":[" + comment(101, 1, 9, "nice") + "," + comment(101, 2, 8, "thanks") + "]}");
        server.answer("POST /a090manika/posts/101/comments", 200, comment(101, 3, 42, "me too"));
        SysApplication.isLogin = true;
        SysApplication.userId = 42;

        // a link to the comments of a fan post opens them so
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.openFanFeedComment(from, 101L, 0L, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        final FanFeedCommentActivity screen = Robolectric.buildActivity(FanFeedCommentActivity.class, open).setup().get();
        assertTrue(server.requests.toString(), await(() -> screen.loaded));
        assertEquals(1, server.seen("GET /a090manika/posts/101/comments?start=1&limit=20").size());
        assertEquals(2, screen.fanFeed.getTopComments().size());

        screen.editText.setText("me too");
        screen.sendButton.performClick();
        assertTrue(server.requests.toString(), await(() -> screen.fanFeed.getTopComments().size() == 3));
        String sent = server.seen("POST /a090manika/posts/101/comments").get(0);
        assertTrue(sent, sent.contains("\"type\":0") && sent.contains("me too"));
        assertEquals(3L, (long) screen.fanFeed.getTopComments().get(2).getCommentId());
        assertEquals("", screen.editText.getText().toString());
    }
}
