/*
 * Checks that a store purchase whose signature does not verify credits nothing. A StoreOffering
 * selling one product is installed as the billing service, and the purchase screen is opened the
 * way a comment opens it. A paid result with that signature is then handed back. Afterwards the
 * purchase must not be consumed, the server's hearts and purchase list must stay as they were, no
 * dialog may show, and the local hearts preference must be unchanged. The finally block installs a
 * default billing service, so later tests never see this store.
 */
package mobi.quarador.music.standard;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import quarador.android.a090manika.R;
import standin.StandIn;

/** Buying hearts from the store screen a comment opens when the user has no stars left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class PurchaseActivityNewTest {

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsNotCredited() throws Exception {
        // The store offers only hearts_100.
        StoreOffering store = new StoreOffering("hearts_100");
        try {
            InAppBillingService.install(store);

            // The star extras give the screen the values a comment passes when the user has no
            // stars left.
            PurchaseActivityNew purchase = Robolectric.buildActivity(PurchaseActivityNew.class,
                    new Intent(SysApplication.getAppContext(), PurchaseActivityNew.class)
                            .putExtra("STAR_TEXT", "1").putExtra("STAR_LEVEL", 1)).setup().get();
            ListView list = (ListView) purchase.findViewById(R.id.purchase_main_list);
            // only what the store sells is listed, with the store's title
            assertTrue(await(() -> purchase.iabReady));
            assertEquals(1, list.getAdapter().getCount());
            // The listed title is the store's own, "Title " followed by the product id.
            assertEquals("Title hearts_100", purchase.adapter.getItemAt(0).title);

            // The local hearts are captured before buying so they can be compared afterwards.
            String hearts = purchase.prefs.getString("Hearts", "0");
            list.performItemClick(null, 0, 0);
            // The click starts the store's BUY intent for a result and credits nothing directly.
            assertEquals("store.BUY", shadowOf(purchase).getNextStartedActivityForResult().intent.getAction());
            // The paid answer for hearts_100 comes back through onActivityResult with a signature
            // that does not verify. The looper is then drained so any follow-up work runs.
            purchase.onActivityResult(10002, Activity.RESULT_OK, StoreOffering.paid("hearts_100", "bm90IHNpZ25lZA=="));
            ShadowLooper.idleMainLooper();

            // consumed stays empty, so the unverified purchase was never consumed at the store.
            assertTrue(store.consumed.isEmpty());
            JSONObject fan = StandIn.state().getJSONArray("accounts").getJSONObject(1);
            assertEquals(120, fan.getInt("current_heart"));
            assertEquals(1, StandIn.state().getJSONArray("purchases").length());
            // No dialog appeared, so the fan got no confirmation of the purchase.
            assertEquals(null, ShadowDialog.getLatestDialog());
            assertEquals(hearts, purchase.prefs.getString("Hearts", "0"));
        } finally {
            InAppBillingService.install(new InAppBillingService());
        }
    }
}
