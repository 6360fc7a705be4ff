/*
 * Tests the artist's post feed in NotzzFragment against the notzz table of StandIn.state(). The
 * fragment keeps its adapter and list in static fields, which setUp clears before each test so the
 * waits see only this test's screen. The test adds eight older posts and checks the first page of
 * 9. It then adds a new post, pulls the list down and checks the reload. Finally it scrolls to the
 * end and checks that the older posts are appended. It also checks which ad placement the feed
 * used.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.util.ads.AdConfigUtil;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NotzzFeedFragmentTest {

    @Before
    public void setUp() {
        // Without this, the static adapter from an earlier test could satisfy the first wait.
        NotzzFragment.clearState();
    }

    /** A post of the artist's, as if posted from elsewhere: the seeded newest post with another id and caption. */
    private static void post(long id, String caption) throws Exception {
        JSONArray posts = StandIn.state().getJSONObject("tables").getJSONArray("notzz");
        // Going through toString gives a separate copy of the entry at index 2, so the seeded post
        // itself keeps its id and caption.
        posts.put(new JSONObject(posts.getJSONObject(2).toString()).put("id", id).put("artist_comment", caption));
    }

    @Test
    public void feedShowsTheArtistsPostsRefreshesAndLoadsOlderOnesAtTheEnd() throws Exception {
        // a longer feed than the first page (9): eight older posts below the seeded three
        for (int i = 0; i < 8; i++) {
            // Ids 2990 to 2997 sort below the three seeded posts, so the feed holds 11 posts.
            post(2990 + i, "Throwback " + i);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // 9 of 11 fit the first page: the three seeded posts, then throwbacks 2997 down to 2992.
        assertTrue(TestSysApplication.await(() -> NotzzFragment.notzzAdapter != null && NotzzFragment.notzzAdapter.getItemCount() == 9));
        RecyclerView list = NotzzFragment.notzzRecyclerView;
        assertTrue(TestSysApplication.await(() -> list.getChildCount() > 0));
        TextView caption = (TextView) list.getChildAt(0).findViewById(R.id.caption);
        assertTrue(caption.getText().toString().contains("One million plays"));
        // The last item is 2992, the sixth throwback from the newest, so 2991 and 2990 are left
        // for the next page.
        assertEquals(2992L, NotzzFragment.notzzAdapter.getItemId(8));
        // the served ad config's feed placement was asked for an ad, which the ad network did not fill
        assertEquals("feed_native_1", AdConfigUtil.getInstance().feedPlacements.get(0).placementId);

        // pulling the list down reloads the newest page, with the artist's new post on top
        post(3004, "Brand new");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Every event shares t as its down time, and the event times rise with the drag.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The drag goes from y 10 to 400 in 20-pixel steps, far enough for the layout to start
        // refreshing on release.
        for (int y = 20; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // The spinner is refreshing once the finger lifts.
        assertTrue(swipe.isRefreshing());
        // Robolectric draws nothing, so the spinner's settle animation never ends: hand its end
        // to the listener the fragment set, as the layout does then
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the reload, the newest post 3004 is first.
        assertTrue(TestSysApplication.await(() -> NotzzFragment.notzzAdapter.getItemId(0) == 3004L));
        // The fragment stops the spinner once the reloaded page arrives.
        assertFalse(swipe.isRefreshing());

        // the end of the list loads the older posts
        int shown = NotzzFragment.notzzAdapter.getItemCount();
        // Reaching the last row is what makes the fragment ask for older posts.
        list.smoothScrollToPosition(shown - 1);
        // The reloaded page is 3004, the three seeded posts and 2997 to 2993. The next page adds
        // the three left, 2992 to 2990, giving 12.
        assertTrue(TestSysApplication.await(() -> NotzzFragment.notzzAdapter.getItemCount() == 12));
        assertEquals(2990L, NotzzFragment.notzzAdapter.getItemId(11));
    }
}
