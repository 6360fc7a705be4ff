package mobi.quarador.music.standard;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mobi.quarador.music.api.FanfeedServer;
import mobi.quarador.music.api.FanfeedTestApplication;
import mobi.quarador.music.standard.application.SysApplication;
import java.util.List;

import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.mainView.FanFeedListFragment;
import mobi.quarador.music.standard.mainView.FanFeedListFragmentTest;
import mobi.quarador.music.standard.mainView.SocialMediaFragment;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a090manika.R;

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

    @Test
    public void commentsOpenedFromTheFeedBoostThePostWithHearts() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts", 200, "[" + FanFeedListFragmentTest.post(101, 8, "photo") + "]");
        server.answer("GET /a090manika/superstar", 200, "[{\"postId\":101,\"superstarList\":[]}]");
        server.answer("GET /a090manika/posts/101/comments", 200, "{\"commentList\":[" + comment(101, 1, 9, "nice") + "]}");
        server.answer("POST /a090manika/posts/101/boost", 200, "{\"superStarCount\":1,\"remainingStar\":20}");
        SysApplication.isLogin = true;
        SysApplication.userId = 42;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("Hearts", "30").commit();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        final FanFeedListFragment feed = FanFeedListFragmentTest.showFanFeed(main);
        final List<FanFeedBean> posts = ((FanFeedAdapter) feed.recyclerView.getAdapter()).items;
        assertTrue(server.requests.toString(), await(() -> posts.size() == 1 && posts.get(0).isDownloadTopFans));
        feed.recyclerView.measure(0, 0);
        feed.recyclerView.layout(0, 0, 480, 4000);
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notzz_comment_layout).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        final FanFeedCommentActivity screen = Robolectric.buildActivity(FanFeedCommentActivity.class, open).setup().get();
        assertTrue(server.requests.toString(), await(() -> screen.loaded));

        // the boost button offers the hearts held (30: three stars); taking it boosts oneself
        screen.boostButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("30", ((TextView) popup.getContentView().findViewById(R.id.maximum_hearts_text_view)).getText().toString());
        popup.getContentView().findViewById(R.id.maximum_hearts_layout).performClick();
        assertTrue(server.requests.toString(), await(() -> "20.0".equals(prefs.getString("Hearts", null))));
        assertTrue(server.seen("POST /a090manika/posts/101/boost").get(0).endsWith("{\"targetUserId\":42,\"superStarCount\":1}"));
        assertEquals(1, screen.fanFeed.selfSuperstarCount);
        assertEquals("1", screen.myStarCountView.getText().toString());
        main.pause().stop().destroy();
        SocialMediaFragment.fanFeedEnabled = false;
    }
}
