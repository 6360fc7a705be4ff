/*
 * Covers the hearts screen under a fan login. The credit tab lists the app server's products with
 * the store's titles and prices. A refused buy leaves the fan's hearts and the purchase list
 * unchanged. The history tabs fill from the server once the network flag is set. Each test builds
 * its own screen through open(). Two helpers read the list on show by asking its adapter for row
 * views directly, so no layout pass is needed.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;
import standin.StandIn;

/** The hearts screen: buying credit (the store's products) and the credit history tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class HistoryActivityTest {

    /**
     * Builds the screen from an explicit intent on the application context and runs it through
     * full setup.
     */
    private static HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class,
                new Intent(SysApplication.getAppContext(), HistoryActivity.class)).setup().get();
    }

    @Test
    public void creditTabListsWhatTheStoreSellsAndARefusedBuyCreditsNothing() throws Exception {
        HistoryActivity history = open();

        // the app server's heart products, as the store's catalogue names and prices them
        assertTrue(await(() -> history.findViewById(R.id.purchase_main_list) != null
                && ((ListView) history.findViewById(R.id.purchase_main_list)).getCount() == 2));
        ListView list = (ListView) history.findViewById(R.id.purchase_main_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("100 hearts", ((TextView) row.findViewById(R.id.purchase_text)).getText().toString());
        // The price only needs to appear somewhere in the button's text.
        assertTrue(((TextView) row.findViewById(R.id.purchase_imagebtn)).getText().toString().contains("$0.99"));

        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // No activity was started for a result, so the click launched no store purchase flow.
        assertNull(shadowOf(history).getNextStartedActivityForResult());
        // The fan's account is entry 1 of the server's accounts. It still holds 120 hearts and
        // there is still a single purchase record, so nothing was credited.
        JSONObject fan = StandIn.state().getJSONArray("accounts").getJSONObject(1);
        assertEquals(120, fan.getInt("current_heart"));
        assertEquals(1, StandIn.state().getJSONArray("purchases").length());
    }

    @Test
    public void historyTabsListThePurchasesAndRedemptionsFromTheServer() {
        // The flag is set before the screen is built, so the tabs load through the network path.
        SysApplication.getInstance().networkAvailable = true;
        HistoryActivity history = open();
        TabHost tabs = (TabHost) history.findViewById(android.R.id.tabhost);

        // Tab 1 lists purchases. Its first row reads the product name, a colon, then the amount.
        tabs.setCurrentTab(1);
        assertTrue(await(() -> rowText(history) != null));
        assertEquals("100 hearts : 100", rowText(history));

        // Tab 2 lists redemptions, which load separately, so the wait looks for a Wallpaper row
        // anywhere in the list.
        tabs.setCurrentTab(2);
        assertTrue(await(() -> rows(history).contains("Wallpaper")));
    }

    @Test
    public void redemptionsTabListsTheBoostsTheFanGave() {
        SysApplication.getInstance().networkAvailable = true;
        HistoryActivity history = open();
        ((TabHost) history.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // the fan's boost of Kabir, from the action log's rows of the acting user
        assertTrue(await(() -> rows(history).contains("Boosted Kabir   \u2605+5")));
    }

    /** The titles of the rows of the history tab on show. */
    private static List<String> rows(HistoryActivity history) {
        List<String> titles = new ArrayList<>();
        ListView list = (ListView) history.findViewById(R.id.history_fragment_listview);
        // The loop guards against a list that is not inflated yet or has no adapter. In that case
        // it returns an empty list, and await keeps polling.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so reading it does not
            // depend on layout.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString());
        }
        return titles;
    }

    /** The title of the first row of the history tab on show, null while it is empty. */
    private static String rowText(HistoryActivity history) {
        ListView list = (ListView) history.findViewById(R.id.history_fragment_listview);
        // Null stands for "not loaded yet", which lets the await on tab 1 keep polling until a row
        // exists.
        if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString();
    }
}
