package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.download.TestBackend;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import quarador.android.a090manika.R;

/** The hearts screen: buying credit (the store's products) and the credit history tabs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private LocalEmsServer server;

    @Before
    public void start() throws Exception {
        server = new LocalEmsServer();
        server.encrypted("/EMS/iaplist", form -> "[{\"product_wording\":\"100 hearts\",\"price\":\"0.99\","
                + "\"product_name\":\"hearts_100\",\"product_heart\":100},{\"product_wording\":\"500 hearts\","
                + "\"price\":\"3.99\",\"product_name\":\"hearts_500\",\"product_heart\":500}]");
        server.encrypted("/EMS/in_app_purchase", form -> "[x][100]");
    }

    @After
    public void stop() {
        server.close();
        InAppBillingService.install(new InAppBillingService());
    }

    @Test
    public void creditTabListsWhatTheStoreSellsAndARefusedBuyCreditsNothing() throws Exception {
        InAppBillingService.install(new StoreOffering(false, "hearts_500"));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(SysApplication.getAppContext(), HistoryActivity.class)).setup().get();

        waitFor(() -> history.findViewById(R.id.purchase_main_list) != null
                && ((ListView) history.findViewById(R.id.purchase_main_list)).getCount() == 1);
        ListView list = (ListView) history.findViewById(R.id.purchase_main_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Title hearts_500", ((TextView) row.findViewById(R.id.purchase_text)).getText().toString());

        String hearts = history.prefs.getString("Hearts", "0");
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(history).getNextStartedActivityForResult());
        assertFalse(server.seen.containsKey("/EMS/in_app_purchase"));
        assertEquals(hearts, history.prefs.getString("Hearts", "0"));
    }

    @Test
    public void historyTabsListThePurchasesAndRedemptionsFromTheServer() throws Exception {
        server.encrypted("/EMS/iaph", form -> "[{\"wording\":\"100 hearts\",\"heart\":100,\"rowversion\":\"2020-01-01 12:00:30\"}]");
        server.encrypted("/EMS/uilist", form -> "[{\"item_name\":\"Wallpaper\",\"rowversion\":\"2020-01-02 12:00:00\","
                + "\"reward_link\":\"" + server.url + "/r.png\"}]");
        SysApplication.getInstance().networkAvailable = true;
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(SysApplication.getAppContext(), HistoryActivity.class)).setup().get();
        android.widget.TabHost tabs = (android.widget.TabHost) history.findViewById(android.R.id.tabhost);

        tabs.setCurrentTab(1);
        waitFor(() -> rowText(history) != null);
        assertEquals("100 hearts : 100", rowText(history));

        tabs.setCurrentTab(2);
        waitFor(() -> "Wallpaper".equals(rowText(history)));
    }

    @Test
    public void redemptionsTabListsMyBoostsFromTheActionLog() throws Exception {
        TestBackend backend = new TestBackend();
        try {
            backend.paths.put("/EMS/uilist", CryptoUtil.encrypt("[]"));
            backend.table("notzz_action_log").add(TestBackend.item("id", 100, "notzz_action", 1, "me_user_id", 5,
                    "who_user_id", 7, "notzz_id", 11, "detail", "30", "rowversion", "2020-01-01 08:00:00",
                    "thumbnail", backend.base + "/t.png"));
            backend.table("notzz_user").add(TestBackend.item("user_id", 7, "nick_name", "Ann"));
            SysApplication.userId = 5;
            SysApplication.getInstance().networkAvailable = true;
            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                    new Intent(SysApplication.getAppContext(), HistoryActivity.class)).setup().get();

            ((android.widget.TabHost) history.findViewById(android.R.id.tabhost)).setCurrentTab(2);
            waitFor(() -> rowText(history) != null);
            assertEquals("Boosted Ann   \u2605+30", rowText(history));
            // the boosts the user gave: the table's own key, the acting user
            String call = backend.callsTo("DynamoDB_20120810.Query").stream()
                    .filter(c -> c.contains("notzz_action_log")).findFirst().get();
            JSONObject query = new JSONObject(call.substring(call.indexOf(' ') + 1));
            assertEquals("notzz_action_log", query.getString("TableName"));
            assertEquals("[\"me_user_id\"]", query.getJSONObject("KeyConditions").names().toString());
            assertEquals("5", query.getJSONObject("KeyConditions").getJSONObject("me_user_id")
                    .getJSONArray("AttributeValueList").getJSONObject(0).getString("N"));
        } finally {
            backend.stop();
            SysApplication.userId = 0;
        }
    }

    /** The title of the first row of the history tab on show, null while it is empty. */
    private static String rowText(HistoryActivity history) {
        ListView list = (ListView) history.findViewById(R.id.history_fragment_listview);
        if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString();
    }
}
