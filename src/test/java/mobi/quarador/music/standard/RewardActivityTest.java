/*
 * Builds RewardActivity around the shared RewardStore singleton in two ways. Online, the server's
 * active rewards fill the list in order and are written to the store. Offline, only the entries
 * marked as downloaded are listed. The networkAvailable flag on the SysApplication instance picks
 * the path and has to be set before each activity is built. The row and text helpers inflate one
 * adapter row and read one TextView from it.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.quarador.music.database.RewardStore;
import mobi.quarador.music.entity.TrackInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;

/** The rewards list: fetched from the server when online, kept in RewardStore for offline use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class RewardActivityTest {

    /**
     * Inflates a detached row through the adapter with no view to recycle, so any position can be
     * read without scrolling or layout.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineListShowsTheActiveRewardsInOrderAndCachesThem() {
        SysApplication.getInstance().networkAvailable = true;

        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = (ListView) rewards.findViewById(R.id.reward_listview);
        // Waiting on the count as well as on the adapter keeps the row checks from running before
        // the fetched list is in place.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // the inactive poster is left out; the wallpaper the fan owns opens, the others show their price
        assertEquals("Wallpaper", text(row(list, 0), R.id.reward_top_text));
        assertEquals(rewards.getString(R.string.detail_open), text(row(list, 0), R.id.reward_bottom_text));
        assertEquals("Ringtone", text(row(list, 1), R.id.reward_top_text));
        assertEquals("80", text(row(list, 1), R.id.reward_bottom_text));
        // The third title comes from a string resource, so it is compared with getString rather
        // than with a literal.
        assertEquals(rewards.getString(R.string.menu_emojis), text(row(list, 2), R.id.reward_top_text));

        // Reading the store through getInstance checks the cache the activity filled. It must hold
        // three entries, one for each listed row, and the first must have version 50.
        List<TrackInfo> cached = RewardStore.getInstance(rewards).loadRewards();
        assertEquals(3, cached.size());
        assertEquals(50, cached.get(0).version);

        // Clicking position 1, the priced row, must start DetailActivityNew. Robolectric records
        // the Intent instead of launching the activity.
        list.performItemClick(row(list, 1), 1, 0);
        Intent detail = shadowOf(rewards).getNextStartedActivity();
        assertEquals(DetailActivityNew.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void offlineListShowsOnlyDownloadedRewards() {
        // The first, online activity only fills the store, so the test waits on the store rather
        // than on a list.
        SysApplication.getInstance().networkAvailable = true;
        RewardActivity online = Robolectric.buildActivity(RewardActivity.class).setup().get();
        RewardStore store = RewardStore.getInstance(online);
        assertTrue(await(() -> store.loadRewards().size() == 3));
        // Entry 1 gets sortOrder 1 and is then passed to markDownloaded. It is the only entry
        // marked, so the offline list should hold exactly that one row.
        TrackInfo downloaded = store.loadRewards().get(1);
        downloaded.sortOrder = 1;
        store.markDownloaded(downloaded);

        // Turning the flag off before the second activity is built sends it down the offline path.
        SysApplication.getInstance().networkAvailable = false;
        RewardActivity offline = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = (ListView) offline.findViewById(R.id.reward_listview);
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ringtone", text(row(list, 0), R.id.reward_top_text));
    }
}
