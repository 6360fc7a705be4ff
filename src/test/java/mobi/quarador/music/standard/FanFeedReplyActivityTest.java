/*
 * Drives the reply screen of a fan feed comment from launch to delete under Robolectric. A
 * navigation helper builds the launch intent, the screen loads replies in the background, and each
 * check reads either the screen's own fields or the shared feed state that fanFeed() returns. The
 * three steps share one screen and must run in this order: the cooldown check depends on the reply
 * just sent, and the delete step depends on that reply being the third row.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static mobi.quarador.music.standard.mainView.FanFeedListFragmentTest.fanFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class FanFeedReplyActivityTest {

    @Test
    public void repliesAreListedAReplyIsStoredTheSameTextAgainCoolsDownAndOwnReplyIsDeleted() {
        // a link to the replies of the fan's comment 7101 on the artist's post 7002 opens them so
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.openFanFeedReply(from, 7002L, 7101L);
        // openFanFeedReply only records an activity start on `from`, so the intent is taken from
        // the shadow. Building the reply screen from it carries the post id and the comment id
        // over.
        Intent open = shadowOf(from).getNextStartedActivity();
        final FanFeedReplyActivity screen = Robolectric.buildActivity(FanFeedReplyActivity.class, open).setup().get();
        // Replies arrive asynchronously, so await polls until both the one seeded reply and the
        // feed item are present.
        assertTrue(await(() -> screen.replies.size() == 1 && screen.feedItem != null));
        assertEquals(7201L, (long) screen.replies.get(0).getReplyId());

        screen.editText.setText("hello");
        screen.sendButton.performClick();
        assertTrue(await(() -> screen.replies.size() == 2));
        JSONArray replies = fanFeed().optJSONArray("replies");
        // The newest stored reply is the last element of the replies array, so the reply just sent
        // is read from its end.
        JSONObject sent = replies.optJSONObject(replies.length() - 1);
        assertEquals((long) screen.replies.get(1).getReplyId(), sent.optLong("replyId"));
        assertEquals(7101L, sent.optLong("commentId"));
        assertTrue(sent.optString("article").contains("hello"));

        // the same text again right away is held back with the cooldown notice
        screen.editText.setText("hello");
        screen.sendButton.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cool_down_linear_layout).getVisibility());
        // The server still holds two replies, so the cooldown stopped the second send before
        // anything was stored.
        assertEquals(2, fanFeed().optJSONArray("replies").length());

        // the fan's reply, below the comment and the artist's reply, offers delete on a long press
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 480, 4000);
        FanFeedCommentHolder row = (FanFeedCommentHolder) screen.recyclerView.findViewHolderForAdapterPosition(2);
        row.commentLayout.performLongClick();
        row.deleteLayout.performClick();
        // Deletion reaches the server asynchronously. Once it lands, only the seeded reply 7201 is
        // left, so the fan's own reply is the one that was removed.
        assertTrue(await(() -> fanFeed().optJSONArray("replies").length() == 1));
        assertEquals(7201L, fanFeed().optJSONArray("replies").optJSONObject(0).optLong("replyId"));
    }
}
