package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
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

import mobi.quarador.music.database.RewardStore;
import mobi.quarador.music.entity.TrackInfo;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** The rewards list: fetched from the server when online, kept in RewardStore for offline use. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    private static String reward(String name, String active, String order) {
        return "{\"item_name\":\"" + name + "\",\"item_info\":\"about " + name + "\",\"item_detail\":\"d\","
                + "\"reward_link\":\"http://127.0.0.1:9/" + name + ".png\",\"item_heart\":\"10.9\","
                + "\"preview_image\":\"p\",\"active\":\"" + active + "\"" + (order == null ? "" : ",\"order\":\"" + order + "\"") + "}";
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.reward_top_text)).getText().toString();
    }

    @Test
    public void onlineListShowsTheActiveRewardsInOrderAndCachesThem() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/ilist", form -> "[" + reward("Poster", "1", "2") + "," + reward("Hidden", "0", "0")
                    + "," + reward("Loose", "1", null) + "," + reward("Wallpaper", "1", "1") + "]");
            SysApplication.getInstance().networkAvailable = true;

            RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
            ListView list = (ListView) rewards.findViewById(R.id.reward_listview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            assertEquals("Wallpaper", title(list, 0));
            assertEquals("Poster", title(list, 1));
            assertEquals("Loose", title(list, 2));
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("10", ((TextView) row.findViewById(R.id.reward_bottom_text)).getText().toString());

            List<TrackInfo> cached = RewardStore.getInstance(rewards).loadRewards();
            assertEquals(3, cached.size());
            assertEquals(10, cached.get(0).version);

            list.performItemClick(row, 0, 0);
            Intent detail = shadowOf(rewards).getNextStartedActivity();
            assertEquals(DetailActivityNew.class.getName(), detail.getComponent().getClassName());
        }
    }

    @Test
    public void offlineListShowsOnlyDownloadedRewards() throws Exception {
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/ilist", form -> "[" + reward("Poster", "1", "2") + "," + reward("Wallpaper", "1", "1") + "]");
            SysApplication.getInstance().networkAvailable = true;
            RewardActivity online = Robolectric.buildActivity(RewardActivity.class).setup().get();
            RewardStore store = RewardStore.getInstance(online);
            waitFor(() -> store.loadRewards().size() == 2);
            TrackInfo downloaded = store.loadRewards().get(1);
            downloaded.sortOrder = 1;
            store.markDownloaded(downloaded);
        }
        SysApplication.getInstance().networkAvailable = false;
        RewardActivity offline = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ListView list = (ListView) offline.findViewById(R.id.reward_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Poster", title(list, 0));
    }
}
