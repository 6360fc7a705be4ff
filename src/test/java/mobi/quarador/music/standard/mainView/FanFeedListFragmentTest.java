package mobi.quarador.music.standard.mainView;

import static mobi.quarador.music.api.FanfeedServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import mobi.quarador.music.api.FanfeedServer;
import mobi.quarador.music.api.FanfeedTestApplication;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.util.IapManager;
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

    private ActivityController<MainActivity> mainScreen;

    @After
    public void closeMainScreen() {
        // the event bus and the feature switch outlive the test
        mainScreen.pause().stop().destroy();
        SocialMediaFragment.fanFeedEnabled = false;
    }

    /** Opens the main screen on its hub tab, whose first page is the fan feed. */
    FanFeedListFragment openFanFeed() {
        mainScreen = Robolectric.buildActivity(MainActivity.class);
        return showFanFeed(mainScreen);
    }

    /** Starts the main screen and turns to its hub tab, whose first page is the fan feed. */
    public static FanFeedListFragment showFanFeed(ActivityController<MainActivity> mainScreen) {
        SocialMediaFragment.fanFeedEnabled = true;
        MainActivity main = mainScreen.setup().get();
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

    @Test
    public void tappingTheStarBoostsThePostAndShortHeartsOfferTheStore() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts", 200, "[" + post(101, 7, "first") + "]");
        server.answer("GET /a090manika/superstar", 200,
                "[{\"postId\":101,\"superstarList\":[{\"memberAppProfileId\":5,\"superstar\":12,\"nickName\":\"top\",\"lastCommentId\":0}]}]");
        server.answer("POST /a090manika/posts/101/boost", 200, "{\"superStarCount\":1,\"remainingStar\":5}");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("Hearts", "40").commit();
        IapManager.instance = null;
        SysApplication.getInstance().cachedProducts = Arrays.asList(new SongInfo("100 hearts", "USD $1", "hearts_100", 100));

        final FanFeedListFragment feed = openFanFeed();
        assertTrue(server.requests.toString(), await(() -> feed.dataList.size() == 1 && feed.dataList.get(0).isDownloadTopFans));
        RecyclerView list = feed.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notzz_like_layout).performClick();

        // the first star of a post is given at once; the server tells the hearts left
        assertTrue(server.requests.toString(), await(() -> "5.0".equals(prefs.getString("Hearts", null))));
        assertEquals("{\"targetUserId\":0,\"superStarCount\":1}", server.seen("POST /a090manika/posts/101/boost").get(0).split(" ", 3)[2]);
        FanFeedBean bean = feed.dataList.get(0);
        assertEquals(1, bean.selfSuperstarCount);
        assertEquals(3, bean.superstarCount);

        // the first boost ever explains itself, then offers more; one more star costs 10 hearts,
        // more than the 5 left, so the store is offered and nothing is spent
        PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        intro.getContentView().findViewById(R.id.confirm_text_view).performClick();
        PopupWindow boost = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(boost.isShowing());
        boost.getContentView().findViewById(R.id.add_one_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(IapManager.instance);
        assertEquals(1, server.seen("POST /a090manika/posts/101/boost").size());
        assertEquals("5.0", prefs.getString("Hearts", null));
    }

    @Test
    public void ownPostIsDeletedFromTheListThroughItsMoreMenu() {
        FanfeedServer server = FanfeedTestApplication.server;
        server.answer("GET /a090manika/posts/hide", 200, "[]");
        server.answer("GET /a090manika/posts", 200, "[" + post(101, 42, "mine") + "," + post(102, 8, "theirs") + "]");
        server.answer("DELETE /a090manika/posts/101", 204, "");
        SysApplication.isLogin = true;
        SysApplication.userId = 42;

        final FanFeedListFragment feed = openFanFeed();
        assertTrue(server.requests.toString(), await(() -> feed.dataList.size() == 2));
        RecyclerView list = feed.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // one's own post offers only delete
        ((FanFeedHolder) list.findViewHolderForAdapterPosition(0)).moreButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(server.requests.toString(), await(() -> feed.dataList.size() == 1));
        assertEquals(102L, feed.dataList.get(0).postId);
        assertEquals(1, server.seen("DELETE /a090manika/posts/101").size());
    }
}
