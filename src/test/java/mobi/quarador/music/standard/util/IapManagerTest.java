package mobi.quarador.music.standard.util;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StoreOffering;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;

/** Buying the hearts a boost lacks, from the screen the boost was asked on. */
@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    @Test
    public void boostBuysTheFirstProductCoveringTheMissingHeartsAndAnUnverifiedPurchaseCreditsNothing() throws Exception {
        StoreOffering store = new StoreOffering(true, "hearts_100", "hearts_500");
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.encrypted("/EMS/iaplist", form -> "[{\"product_wording\":\"100 hearts\",\"price\":\"0.99\","
                    + "\"product_name\":\"hearts_100\",\"product_heart\":100},{\"product_wording\":\"500 hearts\","
                    + "\"price\":\"3.99\",\"product_name\":\"hearts_500\",\"product_heart\":500}]");
            server.encrypted("/EMS/in_app_purchase", form -> "[x][500]");
            InAppBillingService.install(store);
            SysApplication.getInstance().appConfig.preferences.edit().putString("Hearts", "20").commit();
            StarBoardActivity screen = Robolectric.buildActivity(StarBoardActivity.class,
                    new Intent(SysApplication.getAppContext(), StarBoardActivity.class).putExtra("feedId", 1L)).setup().get();

            // 150 hearts asked with 20 held: 130 missing, which the 100 pack does not cover
            IapManager.instance = null;
            IapManager manager = IapManager.getInstance(BoostSource.NONE, 150, null);
            waitFor(() -> manager.billingReady);
            ShadowActivity.IntentForResult buy = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals("hearts_500", buy.intent.getStringExtra("sku"));

            shadowOf(screen).receiveResult(buy.intent, Activity.RESULT_OK, StoreOffering.paid("hearts_500", "bm90IHNpZ25lZA=="));
            ShadowLooper.idleMainLooper();
            assertTrue(store.consumed.isEmpty());
            assertFalse(server.seen.containsKey("/EMS/in_app_purchase"));
            assertEquals("20", SysApplication.getInstance().appConfig.preferences.getString("Hearts", ""));
        } finally {
            IapManager.billingHelper.dispose();
            IapManager.billingHelper = null;
            IapManager.instance = null;
            InAppBillingService.install(new InAppBillingService());
        }
    }
}
