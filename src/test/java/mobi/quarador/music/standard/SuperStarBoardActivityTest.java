/*
 * Checks that SuperStarBoardActivity shows the fans of the post held in the static
 * NotzzFragment.notzzBean at once, without a fetch. On a swipe refresh the server's list replaces
 * them. Because that static is the state the fragment and activity share, the test sets it before
 * building the activity and clears it afterwards. The post object itself is also checked after the
 * refresh, since the new fan data is written back into it.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import quarador.android.a090manika.R;

/** The fan board of the post on show: its cached fans at once, the server's on a refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class SuperStarBoardActivityTest {

    @After
    public void tearDown() {
        // notzzBean is static and outlives the test, so leaving the post there would make later
        // board tests start from it.
        NotzzFragment.notzzBean = null;
    }

    @Test
    public void showsThePostsFansAndRefreshesThemFromTheServer() throws Exception {
        // Waits until sign-in has set userId to the fan's id, 2001, before the post and board are
        // set up.
        assertTrue(TestSysApplication.await(() -> SysApplication.userId == 2001));
        // the post as the feed showed it a while ago, when the fan had one star on it
        NotzzBean post = DynamoDbManager.instance.queryNotzzById(3001);
        // The only cached fan row is given one star while the server holds three for the same fan.
        // The star count therefore shows whether the list came from cache or from the refresh.
        post.superStarList = new ArrayList<>(Collections.singletonList(new SuperStarBean(2001, 3001, 1, 0)));
        NotzzFragment.notzzBean = post;

        SuperStarBoardActivity board = Robolectric.buildActivity(SuperStarBoardActivity.class,
                new Intent(SysApplication.getAppContext(), SuperStarBoardActivity.class).putExtra("notzzId", 3001L)).setup().get();
        RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerview);
        // No await is used here: the cached list is already in the adapter when setup returns.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, board.superStars.get(0).starCount);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) board.findViewById(R.id.swipelayout);
        // the pull-to-refresh gesture ends in the layout's refresh listener
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Both values are polled because the refreshed list still has one row; only its stars
        // change, from 1 to 3.
        assertTrue(TestSysApplication.await(() -> list.getAdapter().getItemCount() == 1 && board.superStars.get(0).starCount == 3));
        SuperStarBean me = board.superStars.get(board.adapter.selectedPosition);
        assertEquals("Riya", me.userName);
        // The refreshed count is written back into the same post object, at index 0 of its
        // superStarList.
        assertEquals(3, post.superStarList.get(0).starCount);
    }
}
