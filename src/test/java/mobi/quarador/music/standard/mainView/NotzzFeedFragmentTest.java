package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.domain.NotzzBean;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class NotzzFeedFragmentTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
    public void feedShowsTheArtistsPostsAndLoadsOlderOnesAtTheEnd() throws Exception {
        List<JSONObject> notzz = backend.table("notzz");
        notzz.add(post(12, "Newest"));
        notzz.add(post(11, "Older"));
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> NotzzFragment.notzzAdapter != null && NotzzFragment.notzzAdapter.getItemCount() == 2);
        System.out.println("CALLS " + backend.calls+" "+NotzzFragment.notzzBeans.size()+" "+NotzzFragment.notzzAdapter.items+" "+(NotzzFragment.notzzAdapter.notzzList==NotzzFragment.notzzBeans));
        assertTrue(TestBackend.await(() -> NotzzFragment.notzzAdapter != null && NotzzFragment.notzzAdapter.getItemCount() == 2));

        RecyclerView list = NotzzFragment.notzzRecyclerView;
        System.out.println("LIST " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount());
        TextView caption = (TextView) list.getChildAt(0).findViewById(R.id.caption);
        assertTrue(caption.getText().toString().contains("Newest"));

        notzz.clear();
        notzz.add(post(10, "Oldest"));
        list.smoothScrollToPosition(1);
        assertTrue(TestBackend.await(() -> NotzzFragment.notzzAdapter.getItemCount() == 3));
        assertEquals(10L, ((NotzzBean) NotzzFragment.notzzAdapter.getItem(2)).notzzId);
        List<String> queries = backend.callsTo("DynamoDB_20120810.Query {\"TableName\":\"notzz\"");
        String last = queries.get(queries.size() - 1);
        assertTrue(last, last.contains("\"N\":\"11\"") && last.contains("\"LT\""));
    }
}
