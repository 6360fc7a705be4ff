/*
 * Tests the fan feed page under the SignedInFan application against the fanfeed part of
 * StandIn.state(). Public static helpers read posts, ids and accounts from that state, and
 * showFanFeed opens the feed page so other tests can reuse it. Each test calls openFanFeed, which
 * stores the activity controller. The @After method then tears the activity down and turns the
 * static feed switch back off. Three behaviours are covered: paging with the fan's hidden post
 * left out, spending hearts on star boosts, and deleting the fan's own post.
 */
package mobi.quarador.music.standard.mainView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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

import mobi.quarador.music.api.SignedInFan;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.domain.FanFeedBean;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.util.IapManager;
import quarador.android.a090manika.R;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInFan.class)
public class FanFeedListFragmentTest {
    /**
     * Assigned only by openFanFeed; closeMainScreen dereferences it, so every test must open the
     * feed through openFanFeed.
     */
    private ActivityController<MainActivity> mainScreen;

    @After
    public void closeMainScreen() {
        // the event bus and the feature switch outlive the test
        mainScreen.pause().stop().destroy();
        // The switch is static, so leaving it on would change how the hub builds its pages in
        // later tests.
        SocialMediaFragment.fanFeedEnabled = false;
    }

    /** The stand-in's fan-feed state (posts, comments, boosts, hides ...). */
    public static JSONObject fanFeed() {
        // optJSONObject returns null when the key is absent, so callers assume the state has a
        // fanfeed entry.
        return StandIn.state().optJSONObject("fanfeed");
    }

    /** The ids of the posts, comments or replies in the stand-in's fan-feed state. */
    public static List<Long> ids(String list, String id) {
        List<Long> ids = new ArrayList<>();
        // The list name picks posts, comments or replies; ids come back in the order the state
        // stores them, not the feed's order.
        JSONArray items = fanFeed().optJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            // optLong gives 0 for an item without the id field, so such items show up as zeros.
            ids.add(items.optJSONObject(i).optLong(id));
        }
        return ids;
    }

    /** The stand-in's account of this user id. */
    public static JSONObject account(long id) {
        JSONArray accounts = StandIn.state().optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            // The first account whose id matches is returned; null means no such account exists.
            if (accounts.optJSONObject(i).optLong("id") == id) {
                return accounts.optJSONObject(i);
            }
        }
        return null;
    }

    /** Opens the main screen on its hub tab, whose first page is the fan feed. */
    FanFeedListFragment openFanFeed() {
        mainScreen = Robolectric.buildActivity(MainActivity.class);
        return showFanFeed(mainScreen);
    }

    /**
     * Starts the main screen, once the app's start has stored the fan's hidden posts, and turns to
     * its hub tab, whose first page is the fan feed.
     */
    public static FanFeedListFragment showFanFeed(ActivityController<MainActivity> mainScreen) {
        // Only the key's presence is checked, because the app writes the hidden ids during start
        // and the feed reads them when it loads.
        assertTrue(TestSysApplication.await(() -> PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("fanFeedHideIds")));
        // Set before setup so the hub builds the fan feed as its first page.
        SocialMediaFragment.fanFeedEnabled = true;
        MainActivity main = mainScreen.setup().get();
        main.pageManager.pager.setCurrentItem(MainActivity.positionWebFragment);
        // Running the main looper lets the pager's page change and its fragment transactions
        // finish before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        Fragment hub = MainTabs.getFragment(MainActivity.positionWebFragment);
        // The feed is a child of the hub fragment, held in the hub_fragment container, not in the
        // activity's own fragment manager.
        return (FanFeedListFragment) hub.getChildFragmentManager().findFragmentById(R.id.hub_fragment);
    }

    private static List<Long> shownIds(FanFeedListFragment feed) {
        List<Long> ids = new ArrayList<>();
        for (FanFeedBean bean : feed.dataList) {
            ids.add(bean.postId);
        }
        return ids;
    }

    @Test
    public void fanFeedShowsThePostsWithoutTheFansHiddenOneAndLoadsMore() throws Exception {
        // eight newer posts by the artist fill the first page (9) with the fan's own post 7003;
        // the artist's 7002 and 7001, which the fan hid, are on the second
        JSONArray posts = fanFeed().getJSONArray("posts");
        // Ids 7010 to 7017 give eight posts. createTime is a fixed base plus the id, so a higher
        // id is newer and 7017 leads the feed.
        for (long id = 7010; id < 7018; id++) {
            posts.put(new JSONObject().put("postId", id).put("user_id", 1001).put("type", 3).put("createTime", 1797000000000L + id)
                    .put("article", "[{\"t\":0,\"w\":\"post " + id + "\"}]").put("metadata", "{}"));
        }

        final FanFeedListFragment feed = openFanFeed();
        // 9 is one page: the eight new posts plus the fan's 7003.
        assertTrue(TestSysApplication.await(() -> feed.dataList.size() == 9));
        RecyclerView list = feed.recyclerView;
        // a screen tall enough to show the whole first page down to its end
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        FanFeedHolder first = (FanFeedHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(first.tvArticle.getText().toString().contains("post 7017"));

        // the end reached while the first page is laid out is let go; reaching it again asks for
        // the page after the last post shown
        feed.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        feed.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds only 7002 because 7001 is hidden: 9 + 1 = 10, in newest-first
        // order.
        assertTrue(TestSysApplication.await(() -> feed.dataList.size() == 10));
        assertEquals(Arrays.asList(7017L, 7016L, 7015L, 7014L, 7013L, 7012L, 7011L, 7010L, 7003L, 7002L), shownIds(feed));
    }

    @Test
    public void starBoostsSpendTheFansHeartsAndShortHeartsOfferTheStore() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Hearts are stored as a float string; 120.0 is the fan's balance after the app's start.
        assertTrue(TestSysApplication.await(() -> "120.0".equals(prefs.getString("Hearts", null))));
        // Cleared so that the non-null check after the second boost proves the store was opened by
        // that click.
        IapManager.instance = null;
        // A single 100-heart product is placed in the app's product cache for the store offer.
        SysApplication.getInstance().cachedProducts = Arrays.asList(new SongInfo("100 hearts", "USD $1", "hearts_100", 100));

        final FanFeedListFragment feed = openFanFeed();
        // The second item must carry isDownloadTopFans before the boost popup is opened on it.
        assertTrue(TestSysApplication.await(() -> feed.dataList.size() == 2 && feed.dataList.get(1).isDownloadTopFans));
        RecyclerView list = feed.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // the artist's post 7002, which the fan has boosted with 3 stars: the star offers more;
        // all 120 hearts buy 12 stars
        FanFeedBean post = feed.dataList.get(1);
        // Boosting needs the prior count: 3 stars now, 3 + 12 = 15 after spending all 120 hearts
        // at 10 per star.
        assertEquals(3, post.selfSuperstarCount);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notzz_like_layout).performClick();
        PopupWindow boost = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's maximum shows the whole balance, 120, as an integer.
        assertEquals("120", ((TextView) boost.getContentView().findViewById(R.id.maximum_hearts_text_view)).getText().toString());
        boost.getContentView().findViewById(R.id.maximum_hearts_layout).performClick();
        // The confirmation dialog's OK performs the spend.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // Awaited because the balance is written back after the server answers; 120 - 120 = 0.0.
        assertTrue(TestSysApplication.await(() -> "0.0".equals(prefs.getString("Hearts", null))));
        assertEquals(15, post.selfSuperstarCount);
        // The server's boost record and the fan account both reflect the spend: 15 stars and 0
        // hearts.
        assertEquals(15, fanFeed().optJSONArray("boosts").optJSONObject(0).optInt("superstar"));
        assertEquals(0, account(SignedInFan.USER_ID).optInt("current_heart"));

        // one more star costs 10 hearts: the store is offered and nothing is spent
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_one_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        // Runs posted work so the store can open after the refused spend.
        ShadowLooper.idleMainLooper();
        assertNotNull(IapManager.instance);
        // Still 15 stars, so nothing was recorded for the boost that could not be paid.
        assertEquals(15, fanFeed().optJSONArray("boosts").optJSONObject(0).optInt("superstar"));
    }

    @Test
    public void ownPostIsDeletedFromTheListAndTheServerThroughItsMoreMenu() {
        final FanFeedListFragment feed = openFanFeed();
        // Two posts on the feed: the fan's own 7003 first, then the artist's 7002.
        assertTrue(TestSysApplication.await(() -> feed.dataList.size() == 2));
        RecyclerView list = feed.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // the fan's own post 7003 offers only delete
        ((FanFeedHolder) list.findViewHolderForAdapterPosition(0)).moreButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu has one entry, so item 0 is delete.
        assertEquals(1, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        // The delete goes through only after the confirmation dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(TestSysApplication.await(() -> feed.dataList.size() == 1));
        // 7002 remains and moves to the top.
        assertEquals(7002L, feed.dataList.get(0).postId);
        // The server state no longer holds the post either, so the delete was sent to the server
        // and not just applied to the list.
        assertFalse(ids("posts", "postId").contains(7003L));
    }
}
