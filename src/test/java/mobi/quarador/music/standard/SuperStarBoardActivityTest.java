package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.env.LocalEmsServer;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import quarador.android.a090manika.R;

/** The fan board of the post on show: its cached fans at once, the server's on a refresh. */
@RunWith(RobolectricTestRunner.class)
public class SuperStarBoardActivityTest {

    @Test
    public void showsThePostsFansAndRefreshesThemFromTheServer() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.json("/feed_pro/v1/superstar", 200, "[{\"feedId\":55,\"superstarList\":[{\"userId\":3,"
                    + "\"nickName\":\"Ann\",\"superstar\":12},{\"userId\":8,\"nickName\":\"Bo\",\"superstar\":7}]}]");
            NotzzBean post = new NotzzBean();
            post.notzzId = 55;
            post.superStarList = new ArrayList<>(Collections.singletonList(new SuperStarBean(3, 55, 9, 0)));
            NotzzFragment.notzzBean = post;
            SysApplication.userId = 8;

            SuperStarBoardActivity board = Robolectric.buildActivity(SuperStarBoardActivity.class,
                    new Intent(SysApplication.getAppContext(), SuperStarBoardActivity.class).putExtra("notzzId", 55L)).setup().get();
            RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerview);
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(server.seen.isEmpty());

            SwipeRefreshLayout swipe = (SwipeRefreshLayout) board.findViewById(R.id.swipelayout);
            // the pull-to-refresh gesture ends in the layout's refresh listener
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            ShadowLooper.idleMainLooper();
            String query = (String) server.seen.get("/feed_pro/v1/superstar");
            assertTrue(query, query.contains("feedIds=%5B55%5D"));
            assertEquals("Bo", board.superStars.get(board.adapter.selectedPosition).userName);
            assertEquals(12, post.superStarList.get(0).starCount);
        } finally {
            NotzzFragment.notzzBean = null;
            SysApplication.userId = 0;
        }
    }
}
