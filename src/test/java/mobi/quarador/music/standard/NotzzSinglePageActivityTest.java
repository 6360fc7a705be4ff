package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class NotzzSinglePageActivityTest {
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
    public void onePostShowsItsCaptionCommentsAndTopFanAndOpensItsComments() throws Exception {
        backend.table("notzz").add(TestBackend.item("id", 11, "photo", backend.base + "/p.jpg", "artist_comment", "On tour",
                "comment_count", 4, "like_count", 9, "createtime", "2020-01-01 08:00:00", "top_comments",
                "{\"comment_list\":[{\"id\":21,\"user_id\":7,\"nick_name\":\"Ann\",\"message\":\"Hello\"}]}"));
        backend.paths.put("/feed_pro/v1/superstar", "[{\"feedId\":11,\"superstarList\":[{\"userId\":7,\"nickName\":\"Ann\",\"superstar\":5}]}]");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotzzFragment.loadNotzzSingle(from, 11);
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, next[0]).setup().get();

        assertTrue(((TextView) page.findViewById(R.id.caption)).getText().toString().contains("On tour"));
        assertEquals("4", ((TextView) page.findViewById(R.id.notzz_comment_count)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.notzz_comment_1)).getText().toString().contains("Hello"));
        assertEquals("5", ((TextView) page.findViewById(R.id.fan_star_count_1)).getText().toString());

        page.findViewById(R.id.notzz_comment_layout).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
