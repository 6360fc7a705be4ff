/*
 * Adds a second fan of post 3001 to the StandIn data, with more stars and a name that does not
 * match. It then starts SuperStarSearchActivity with the filter "IY" and topSize 3, and checks
 * that only the matching fan stays in searchResults with the right star count.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import standin.StandIn;

/** Searching a post's fans by name: the post's fan rows and their users from the table service. */
@RunWith(RobolectricTestRunner.class)
public class SuperStarSearchActivityTest {

    @Test
    public void searchKeepsTheFansWhoseNameContainsTheText() throws Exception {
        // a second fan of the first post, with more stars, whose name does not match (the seed has none there)
        StandIn.state().getJSONArray("accounts").put(new JSONObject().put("account", "joanna@example.com").put("id", 2003)
                .put("nick_name", "Joanna").put("account_type", 0));
        StandIn.state().getJSONObject("tables").getJSONArray("notzz_like").put(new JSONObject().put("user_id", 2003)
                .put("notzz_id", 3001).put("super_like_count", 7));

        SuperStarSearchActivity search = Robolectric.buildActivity(SuperStarSearchActivity.class,
                new Intent(SysApplication.getAppContext(), SuperStarSearchActivity.class).putExtra("notzzId", 3001L)
                        .putExtra("filterName", "IY").putExtra("topSize", 3)).setup().get();
        // The filter is given in capitals yet still finds the lowercase match, so name matching
        // ignores case. The added fan, though higher in stars, is left out by name.
        assertTrue(TestSysApplication.await(() -> search.searchResults.size() == 1));
        assertEquals("Riya", search.searchResults.get(0).userName);
        assertEquals(3, search.searchResults.get(0).starCount);
    }
}
