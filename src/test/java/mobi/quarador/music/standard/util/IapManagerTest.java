/*
 * Checks the hearts purchase path of IapManager against a billing service that answers from a
 * StoreOffering catalogue of hearts_100 and hearts_500. The shared ready helper installs that
 * offering, waits for the fan's balance of 120 to load, then makes a manager and waits until
 * billing is ready. Each test then either answers the buy flow the manager started from a screen
 * or calls the manager's consume listener directly. Results are read back from the StandIn state,
 * whose second account is the fan, and from ServerClient.loadHearts.
 */
package mobi.quarador.music.standard.util;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.StoreOffering;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import standin.StandIn;

/** Buying the hearts a boost lacks, from the screen the boost was asked on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class IapManagerTest {
    /**
     * Read afterwards through its consumed list to see whether the manager had anything consumed.
     */
    private final StoreOffering store = new StoreOffering("hearts_100", "hearts_500");

    @After
    public void stop() {
        IapManager.billingHelper.dispose();
        IapManager.billingHelper = null;
        IapManager.instance = null;
        // A fresh default service goes back in, so a later test that never calls ready meets the
        // store that refuses every buy.
        InAppBillingService.install(new InAppBillingService());
    }

    /** The manager with billing ready, once the fan's 120 hearts are known from the profile loaded at start. */
    private IapManager ready(int hearts) {
        // Installed before the manager exists, so the helper it makes binds to this offering and
        // not to the default store.
        InAppBillingService.install(store);
        assertTrue(await(() -> "120".equals(ServerClient.loadHearts())));
        // Cleared so the manager below is built with the asked hearts instead of one made earlier
        // in the test.
        IapManager.instance = null;
        IapManager manager = IapManager.getInstance(BoostSource.NONE, hearts, null);
        // Billing setup finishes asynchronously; using the manager before billingReady is set
        // would race it.
        assertTrue(await(() -> manager.billingReady));
        return manager;
    }

    private static JSONObject fan() throws Exception {
        return StandIn.state().getJSONArray("accounts").getJSONObject(1);
    }

    @Test
    public void boostBuysTheFirstProductCoveringTheMissingHeartsAndAnUnverifiedPurchaseCreditsNothing() throws Exception {
        // The screen is up, with feed 1, before the manager is made, so the buy flow is started
        // for a result from this activity and its answer comes back through it.
        StarBoardActivity screen = Robolectric.buildActivity(StarBoardActivity.class,
                new Intent(SysApplication.getAppContext(), StarBoardActivity.class).putExtra("feedId", 1L)).setup().get();

        // 250 hearts asked with 120 held: 130 missing, which the 100 pack does not cover
        ready(250);
        // The buy request the manager started, taken from the screen's queue of activities started
        // for a result.
        ShadowActivity.IntentForResult buy = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("hearts_500", buy.intent.getStringExtra("sku"));

        // A paid result whose signature, as the asserts below show, fails verification.
        shadowOf(screen).receiveResult(buy.intent, Activity.RESULT_OK, StoreOffering.paid("hearts_500", "bm90IHNpZ25lZA=="));
        ShadowLooper.idleMainLooper();
        // Nothing consumed, the balance still 120, and the purchases list holding only the entry
        // it started with: the unverified order is neither credited nor recorded.
        assertTrue(store.consumed.isEmpty());
        assertEquals(120, fan().getInt("current_heart"));
        assertEquals(1, StandIn.state().getJSONArray("purchases").length());
        assertEquals("120", ServerClient.loadHearts());
    }

    @Test
    public void consumedPurchaseIsCreditedByTheServerAndTheNewBalanceKept() throws Exception {
        // Zero hearts asked; this test drives the consume step directly instead of a buy flow.
        IapManager manager = ready(0);
        // the store has consumed a paid order of the 500 pack
        Purchase paid = new Purchase(IabHelper.ITEM_TYPE_INAPP, "{\"orderId\":\"GPA.7\",\"productId\":\"hearts_500\","
                + "\"purchaseTime\":1,\"purchaseToken\":\"tok-7\"}", "c2lnbmVk");
        // Calls the consume listener as the helper would once the store has consumed the order.
        manager.consumeListener.onConsumeFinished(paid, new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "consumed"));

        // Crediting goes through the server, so the test waits: 120 held plus 500 from hearts_500
        // gives 620.
        assertTrue(await(() -> "620".equals(ServerClient.loadHearts())));
        assertEquals(620, fan().getInt("current_heart"));
        // Index 1, after the entry the state starts with, holds the order the server recorded from
        // the purchase JSON's orderId, productId and purchaseToken.
        JSONObject order = StandIn.state().getJSONArray("purchases").getJSONObject(1);
        assertEquals("GPA.7 hearts_500 tok-7", order.getString("orderid") + " " + order.getString("productid")
                + " " + order.getString("purchase_token"));
    }
}
