package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** A post's fan ranking (star board) from the fan-feed server, and searching it by name. */
@RunWith(RobolectricTestRunner.class)
public class StarBoardActivityTest {
    static final String BOARD = "[{\"postId\":77,\"superstarList\":[{\"memberAppProfileId\":5,\"superstar\":30,"
            + "\"nickName\":\"Ann\",\"lastCommentId\":0},{\"memberAppProfileId\":9,\"superstar\":20,\"nickName\":\"Bo\",\"lastCommentId\":0},"
            + "{\"memberAppProfileId\":4,\"superstar\":10,\"nickName\":\"Cy\",\"lastCommentId\":0}]}]";

    @Test
    public void boardListsThePostsFansAndSearchesByName() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.json("/fanfeed_pro/v1/", 200, BOARD);
            SysApplication.userId = 9;

            StarBoardActivity board = Robolectric.buildActivity(StarBoardActivity.class,
                    new Intent(SysApplication.getAppContext(), StarBoardActivity.class).putExtra("fanFeedId", 77L)).setup().get();
            RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertTrue(server.seen.keySet().toString(), server.seen.containsKey("/fanfeed_pro/v1/" + SysApplication.shortPackageName + "/superstar"));
            assertEquals("Bo", board.stars.get(board.adapter.selectedPosition).userName);

            EditText search = (EditText) board.findViewById(R.id.user_search);
            search.setText("Cy");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent searching = shadowOf(board).getNextStartedActivityForResult().intent;
            assertEquals(StarBoardSearchActivity.class.getName(), searching.getComponent().getClassName());
            assertEquals("Cy", searching.getStringExtra("searchName"));
            assertEquals(77L, searching.getLongExtra("fanFeedId", 0));
            assertEquals(3, searching.getIntExtra("totalRank", 0));
            assertEquals(30, searching.getIntExtra("firstRankStar", 0));
            assertEquals(10, searching.getIntExtra("lastRankStar", 0));
        } finally {
            SysApplication.userId = 0;
        }
    }
}
