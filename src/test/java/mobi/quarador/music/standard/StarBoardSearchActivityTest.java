package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** Searching a post's fan ranking by name. */
@RunWith(RobolectricTestRunner.class)
public class StarBoardSearchActivityTest {

    @Test
    public void searchAsksTheServerForTheNameAndListsTheMatches() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.json("/fanfeed_pro/v1/", 200, "[{\"postId\":77,\"superstarList\":[{\"memberAppProfileId\":4,"
                    + "\"superstar\":10,\"nickName\":\"Cy\",\"lastCommentId\":0}]}]");
            StarBoardSearchActivity search = Robolectric.buildActivity(StarBoardSearchActivity.class,
                    new Intent(SysApplication.getAppContext(), StarBoardSearchActivity.class).putExtra("fanFeedId", 77L)
                            .putExtra("searchName", "Cy").putExtra("totalRank", 3)).setup().get();
            RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals("Cy", search.stars.get(0).userName);
            String query = (String) server.seen.get("/fanfeed_pro/v1/" + SysApplication.shortPackageName + "/superstar");
            assertTrue(query, query.contains("keyword=Cy") && query.contains("postIds=77"));
        }
    }
}
