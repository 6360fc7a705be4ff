package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class ActionFragmentTest {
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        SysApplication.getInstance().setLogin(true);
        SysApplication.userId = 5;
    }

    @After
    public void tearDown() {
        backend.stop();
        SysApplication.userId = 0;
    }

    @Test
    public void replyToMeIsListedWithItsFanAndOpensTheReply() throws Exception {
        backend.table("notzz_action_log").add(TestBackend.item("id", 100, "notzz_action", 0, "me_user_id", 7,
                "who_user_id", 5, "notzz_id", 11, "comment_id", 22, "rowversion", "2020-01-01 08:00:00"));
        backend.table("notzz_user").add(TestBackend.item("user_id", 7, "nick_name", "Ann", "user_icon", backend.base + "/a.png"));
        backend.table("notzz_like").add(TestBackend.item("user_id", 7, "notzz_id", 11, "super_like_count", 3));
        backend.table("notzz_comment").add(TestBackend.item("notzz_id", 11, "id", 22, "user_id", 5,
                "nick_name", "Me", "message", "My comment", "createtime", "2020-01-01 08:00:00"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionFragment fragment = (ActionFragment) MainTabs.getFragment(MainActivity.positionArticonFragment);
        assertTrue(TestBackend.await(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 1));

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        TestBackend.await(() -> list.getChildCount() > 0);
        TextView event = (TextView) list.getChildAt(0).findViewById(R.id.event);
        String text = event.getText().toString();
        assertTrue(text, text.startsWith("Ann") && text.contains("replied to you"));
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.source_user_score)).getText().toString());

        event.performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestBackend.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(CommentReplyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(22L, next[0].getBundleExtra("comment").getLong("commentId"));
    }
}
