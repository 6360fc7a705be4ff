package mobi.quarador.music.standard.mainView;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api.FanfeedServer;
import mobi.quarador.music.api.FanfeedTestApplication;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FanfeedTestApplication.class)
public class FanFeedListFragmentTest {

    /** A photo post as the server lists it. */
    public static String post(long id, long userId, String article) {
        return "{\"postId\":" + id + ",\"state\":1,\"createTime\":0,"
                + "\"user\":{\"memberAppProfileId\":" + userId + ",\"displayName\":\"fan" + userId + "\"},"
                + "\"content\":{\"article\":\"[{\\\"t\\\":0,\\\"w\\\":\\\"" + article + "\\\"}]\",\"type\":3,\"metadata\":\"{}\"},"
                + "\"meta\":{\"superstarCount\":2,\"selfSuperstarCount\":0,\"commentCount\":1}}";
    }

    /** Opens the main screen on its hub tab, whose first page is the fan feed. */
    public static FanFeedListFragment openFanFeed() {
        SocialMediaFragment.fanFeedEnabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pageManager.pager.setCurrentItem(MainActivity.positionWebFragment);
        ShadowLooper.idleMainLooper();
        Fragment hub = MainTabs.getFragment(MainActivity.positionWebFragment);
        return (FanFeedListFragment) hub.getChildFragmentManager().findFragmentById(R.id.hub_fragment);
    }

    @Test
    public void fanFeedShowsTheServersPostsWithoutHiddenOnesAndLoadsMore() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[102]");
        // the hide list the app fetched while starting is stored before the feed is opened
        assertTrue(server.requests.toString(), await(() -> PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("fanFeedHideIds")));
        server.answer("GET /a090manika/posts?start=1&limit=9", 200,
                "[" + post(101, 7, "first") + "," + post(102, 8, "hidden") + "," + post(103, 9, "third") + "]");
        server.answer("GET /a090manika/posts?start=4&limit=9", 200, "[" + post(104, 7, "fourth") + "]");

        final FanFeedListFragment feed = openFanFeed();
        assertTrue(server.requests.toString(), await(() -> feed.dataList.size() == 2));
        RecyclerView list = feed.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        FanFeedHolder first = (FanFeedHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(first.tvArticle.getText().toString().contains("first"));
        FanFeedHolder second = (FanFeedHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(second.tvArticle.getText().toString().contains("third"));

        // the end reached while the first page is laid out is let go; reaching it again asks for
        // the page after the last post shown
        list.scrollToPosition(2);
        feed.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        feed.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(await(() -> feed.dataList.size() == 3));
        assertEquals(104L, feed.dataList.get(2).postId);
    }
}
