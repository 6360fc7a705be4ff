/*
 * Opens StarBoardActivity for fan post 7002 as the signed-in fan and waits until the booster
 * ranking loads into its RecyclerView. It then submits a name search from the screen's box. The
 * search does not filter in place. It starts StarBoardSearchActivity for a result and passes the
 * query, the post id and rank figures taken from the loaded list.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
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
import org.robolectric.annotation.Config;

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a090manika.R;

/** A fan post's ranking of its boosters (star board) from the fan-feed server, and searching it by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class StarBoardActivityTest {

    @Test
    public void boardListsThePostsBoostersAndSearchesByName() {
        // the fan has boosted the artist's post 7002 with 3 stars
        StarBoardActivity board = Robolectric.buildActivity(StarBoardActivity.class,
                new Intent(SysApplication.getAppContext(), StarBoardActivity.class).putExtra("fanFeedId", 7002L)).setup().get();
        RecyclerView list = (RecyclerView) board.findViewById(R.id.recyclerview);
        // The ranking arrives off the main thread, so the item count is polled. One row means the
        // fan's boost is the only one on the board.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        // Reading through the adapter's selectedPosition checks that the highlighted row is the
        // fan's own.
        assertEquals("Riya", board.stars.get(board.adapter.selectedPosition).userName);
        assertEquals(3, board.stars.get(0).starCount);

        EditText search = (EditText) board.findViewById(R.id.user_search);
        search.setText("ri");
        // Sending IME_ACTION_SEARCH to the EditText acts like pressing search on the keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searching = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(StarBoardSearchActivity.class.getName(), searching.getComponent().getClassName());
        assertEquals("ri", searching.getStringExtra("searchName"));
        assertEquals(7002L, searching.getLongExtra("fanFeedId", 0));
        // With a single booster holding 3 stars, totalRank is 1, and the first and last rank star
        // counts are both 3.
        assertEquals(1, searching.getIntExtra("totalRank", 0));
        assertEquals(3, searching.getIntExtra("firstRankStar", 0));
        assertEquals(3, searching.getIntExtra("lastRankStar", 0));
    }
}
