/*
 * Runs the comment screen as a signed-in fan against the data held in StandIn.state().
 * NotzzFragment.openLastCommentReply starts CommentActivity from a bare activity, and the test
 * builds that screen from the captured intent. The first test loads a post's comments, pulls in
 * the older one, completes a mention from the MentionSearchTask popup and sends, then checks the
 * stored rows. The second adds a video post and toggles its player. find, row and text are shared
 * lookups over the JSON state and the comment list.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.fan2fan.MentionSearchTask;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class CommentActivityTest {

    @Before
    public void setUp() {
        // Both tests need a logged-in app. NotzzFragment's static state is cleared so one test's
        // feed data cannot leak into the next.
        SysApplication.getInstance().setLogin(true);
        NotzzFragment.clearState();
    }

    @Test
    public void postsCommentsLoadOlderOnesAndTakeANewOneWithAMention() throws Exception {
        // the feed's comment button on the first post, which has four comments
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens post 3001 from the feed list at position 0. The screen is started asynchronously,
        // so the next line polls for it.
        NotzzFragment.openLastCommentReply(feed, 3001, false, ScreenType.NOTZZ_LIST, 0);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the captured intent out, since a lambda can
        // only capture effectively final locals.
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(feed).getNextStartedActivity()) != null));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next[0]).setup().get();
        RecyclerView list = comments.recyclerView;
        // Row 0 holds the post's text, and rows 1 to 3 hold the comments loaded so far; the oldest
        // comment is not shown yet.
        assertTrue(text(list, 0).contains("New single out on Friday!"));
        assertTrue(text(list, 1).contains("See you there!"));
        assertTrue(text(list, 3).contains("Bring your lights!"));

        // the header's "see more" loads the older one
        row(list, 0).findViewById(R.id.see_more_text).performClick();
        // The see-more request is done when the post holds all four comments; the older comment
        // then takes row 1 and pushes the others down.
        assertTrue(TestSysApplication.await(() -> comments.post.getCommentList().size() == 4));
        assertTrue(text(list, 1).contains("Can't wait!"));

        // Typing an @ with a partial name is expected to trigger the mention search and its popup
        // list of matching fans.
        comments.editText.setText("Thanks @len");
        assertTrue(TestSysApplication.await(() -> MentionSearchTask.popupWindow != null && MentionSearchTask.popupWindow.isShowing()));
        ListView fans = (ListView) MentionSearchTask.popupWindow.getContentView();
        fans.performItemClick(fans.getAdapter().getView(0, null, fans), 0, 0);
        // Picking the first match replaces the partial name with the full one and adds a trailing
        // space.
        assertEquals("Thanks @Lena ", comments.editText.getText().toString());

        comments.sendButton.performClick();
        // The send is done when the post holds five comments; the new one is the fifth, shown in
        // row 5 below the post row.
        assertTrue(TestSysApplication.await(() -> comments.post.getCommentList().size() == 5));
        assertTrue(text(list, 5).contains("Thanks"));
        long id = comments.post.getCommentList().get(4).commentId;
        // The stored comment must link post 3001 and user 2001 and keep the message without the
        // trailing space. Its msg field must carry the mentioned fan's user id, 1001.
        JSONObject stored = find(StandIn.state().getJSONObject("tables").getJSONArray("notzz_comment"), id);
        assertEquals(3001, stored.getLong("notzz_id"));
        assertEquals(2001, stored.getLong("user_id"));
        assertEquals("Thanks @Lena", stored.getString("message"));
        assertTrue(stored.getString("msg"), stored.getString("msg").contains("\"user_id\":1001"));
        // The post's own row is updated too: comment_count goes from 4 to 5, and top_comments
        // includes the new text.
        JSONObject post = find(StandIn.state().getJSONObject("tables").getJSONArray("notzz"), 3001);
        assertEquals(5, post.getInt("comment_count"));
        assertTrue(post.getString("top_comments").contains("Thanks @Lena"));
    }

    @Test
    public void aVideoPostsPlayButtonStartsItsVideoAndASecondTapPausesIt() throws Exception {
        String video = StandIn.URL + "/feed/resource/clip.mp4";
        // Registers media info for the clip URL so Robolectric's media player can prepare it, with
        // a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        JSONObject res = new JSONObject().put("type", 1).put("metadata", new JSONObject().put("res_format", "mp4").put("res_link", video));
        // Adds post 3004 to the notzz table. Its res JSON, stored as a string, carries the mp4
        // format and the clip link, and its comment and like counts start at zero.
        StandIn.state().getJSONObject("tables").getJSONArray("notzz").put(new JSONObject().put("notzztrigger", "a090").put("id", 3004)
                .put("feed_permission", 0).put("res_type", 1).put("feed_state", 1).put("res", res.toString())
                .put("comment_count", 0).put("like_count", 0).put("createtime", "2026-12-13 10:00:00"));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.openLastCommentReply(feed, 3004, false, ScreenType.NOTZZ_LIST, 0);
        Intent[] next = new Intent[1];
        assertTrue(TestSysApplication.await(() -> (next[0] = shadowOf(feed).getNextStartedActivity()) != null));
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next[0]).setup().get();
        // The video view and its a field are set up asynchronously, so the test waits for both
        // before idling the looper.
        assertTrue(TestSysApplication.await(() -> comments.videoView != null && comments.videoView.a != null));
        ShadowLooper.idleMainLooper();
        // The assertions expect b() to be false before any tap, true after the first tap on the
        // play-pause control and false after the second.
        assertFalse(comments.videoView.b());

        View playPause = comments.videoView.findViewById(R.id.exomedia_controls_play_pause_btn);
        playPause.performClick();
        assertTrue(comments.videoView.b());
        playPause.performClick();
        assertFalse(comments.videoView.b());
    }

    /** The row of this id in a list of the stand-in's state, or null. */
    static JSONObject find(JSONArray rows, long id) {
        // Rows are matched on their id field with optLong, so a row without an id reads as 0; the
        // first match wins.
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optLong("id") == id) return rows.optJSONObject(i);
        }
        return null;
    }

    static View row(RecyclerView list, int row) {
        // Scrolling makes the list lay out the row, and await polls until a view holder exists for
        // that position.
        list.scrollToPosition(row);
        TestSysApplication.await(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static String text(RecyclerView list, int row) {
        // Reads the comment_message text of that row, including row 0, which holds the post's own
        // text.
        return ((TextView) row(list, row).findViewById(R.id.comment_message)).getText().toString();
    }
}
