package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.MainActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class NotzzFeedFragmentTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        NotzzFragment.clearState();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JSONObject post(long id, String text) {
        return TestBackend.item("id", id, "photo", backend.base + "/p" + id + ".jpg",
                "artist_comment", text, "comment_count", 3, "createtime", "2020-01-01 08:00:00");
    }

    @Test
    public void feedShowsTheArtistsPostsRefreshesAndLoadsOlderOnesAtTheEnd() throws Exception {
        List<JSONObject> notzz = backend.table("notzz");
        notzz.add(post(12, "Newest"));
        notzz.add(post(11, "Older"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestBackend.await(() -> NotzzFragment.notzzAdapter != null && NotzzFragment.notzzAdapter.getItemCount() == 2));

        RecyclerView list = NotzzFragment.notzzRecyclerView;
        assertTrue(TestBackend.await(() -> list.getChildCount() > 0));
        TextView caption = (TextView) list.getChildAt(0).findViewById(R.id.caption);
        assertTrue(caption.getText().toString().contains("Newest"));

        // pulling the list down reloads the newest page
        notzz.add(0, post(13, "Brand new"));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws nothing, so the spinner's settle animation never ends: hand its end
        // to the listener the fragment set, as the layout does then
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(TestBackend.await(() -> NotzzFragment.notzzAdapter.getItemCount() == 3));
        assertEquals(13L, NotzzFragment.notzzAdapter.getItemId(0));
        assertFalse(swipe.isRefreshing());

        notzz.clear();
        notzz.add(post(10, "Oldest"));
        list.smoothScrollToPosition(2);
        assertTrue(TestBackend.await(() -> NotzzFragment.notzzAdapter.getItemCount() == 4));
        assertEquals(10L, NotzzFragment.notzzAdapter.getItemId(3));
        List<String> queries = backend.callsTo("DynamoDB_20120810.Query {\"TableName\":\"notzz\"");
        String last = queries.get(queries.size() - 1);
        assertTrue(last, last.contains("\"N\":\"11\"") && last.contains("\"LT\""));
    }
}
