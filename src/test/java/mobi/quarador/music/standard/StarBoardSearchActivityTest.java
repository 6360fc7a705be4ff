/*
 * Starts StarBoardSearchActivity with the extras StarBoardActivity would send and checks that the
 * query "iy" matches a single booster by part of the name. A second search, run from the screen's
 * own box, must match nobody. The loading flag and the list's visibility show when a search has
 * ended.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** Searching a fan post's ranking of its boosters by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class StarBoardSearchActivityTest {

    @Test
    public void searchListsTheBoostersWhoseNameHoldsIt() {
        StarBoardSearchActivity search = Robolectric.buildActivity(StarBoardSearchActivity.class,
                new Intent(SysApplication.getAppContext(), StarBoardSearchActivity.class).putExtra("fanFeedId", 7002L)
                        .putExtra("searchName", "iy").putExtra("totalRank", 1)).setup().get();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        // Results come from a fetch off the main thread, so the count is polled.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("Riya", search.stars.get(0).userName);
        assertEquals(3, search.stars.get(0).starCount);

        // another name, searched from the screen's own box, lists nobody
        EditText box = (EditText) search.findViewById(R.id.user_search);
        box.setText("Mani");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result cannot be detected from the row count alone, so the test waits until
        // loading is false and the list is visible again, then checks that stars is empty.
        assertTrue(await(() -> !search.loading && list.getVisibility() == View.VISIBLE));
        assertTrue(search.stars.isEmpty());
    }
}
