/*
 * Tests SubscribeActivity under TestSysApplication.Fan, reading the fan's server account through
 * fan(). The first test buys through a store offering one product, checks that a result that fails
 * verification grants nothing and keeps the screen open, and checks that billing is unbound on
 * destroy. The second opens the screen with no free posts left and checks the message, buttons,
 * store price and cancel result. The third leaves a stored receipt and fetches the profile twice.
 * It checks that the receipt reaches the server and is dropped locally, and that the app then
 * counts as subscribed.
 */
package mobi.quarador.music.standard.subscribe;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.standard.StoreOffering;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.TestSysApplication;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.SubsManager;
import quarador.android.a090manika.R;
import standin.StandIn;

/** Subscribing (becoming a super fan) through the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSysApplication.Fan.class)
public class SubscribeActivityTest {

    /**
     * Entry 1 of the server state's "accounts" array. The opt calls return null when it is
     * missing, so a later getInt would throw.
     */
    private static JSONObject fan() {
        return StandIn.state().optJSONArray("accounts").optJSONObject(1);
    }

    @Test
    public void subscriptionWhosePurchaseDoesNotVerifyIsNotGranted() throws Exception {
        // a store that sells the served subscription product
        InAppBillingService.install(new StoreOffering("superfan_monthly"));
        try {
            ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
            SubscribeActivity screen = controller.get();
            // the store has answered
            assertTrue(await(() -> !SubsManager.instance.getLocalPrice().isEmpty()));

            screen.findViewById(R.id.subscribe_button).performClick();
            // The subscribe click starts the store's buy intent for a result. The test reads that
            // request and then answers it itself through onActivityResult.
            Intent buy = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("store.BUY", buy.getAction());
            assertEquals("subs", buy.getStringExtra("type"));
            // Request code 10002 with RESULT_OK delivers a paid result for the product carrying
            // the given signature string, which the app must not accept.
            screen.onActivityResult(10002, Activity.RESULT_OK, StoreOffering.paid("superfan_monthly", "bm90IHNpZ25lZA=="));
            ShadowLooper.idleMainLooper();

            assertFalse(SysApplication.getInstance().isSubscribed());
            assertFalse(screen.isFinishing());
            // The server's account still shows subscription 0, so nothing was sent on the rejected
            // purchase.
            assertEquals(0, fan().getInt("subscription"));

            // leaving the screen unbinds the store's billing service
            controller.destroy();
            // Any bound connection whose class is nested in IabHelper would mean the billing
            // service is still bound.
            assertFalse(shadowOf(screen.getApplication()).getBoundServiceConnections().stream()
                    .anyMatch(c -> c.getClass().getEnclosingClass() == IabHelper.class));
        } finally {
            // Cleanup and reinstall run even when an assert fails, so later tests start with a
            // plain store.
            SubsManager.instance.cleanup();
            InAppBillingService.install(new InAppBillingService());
        }
    }

    @Test
    public void fanWithNoFreePostLeftIsOfferedOnlyTheSubscriptionAtTheStoresPrice() {
        // as the fan-feed upload screen opens it when the quota is used up
        Intent noneLeft = new Intent(SysApplication.getInstance(), SubscribeActivity.class)
                .putExtra("INTENT_EXTRA_PAGE", 2).putExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
        // Extras: page 2 and a remaining quota of 0.
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class, noneLeft).setup();
        SubscribeActivity screen = controller.get();
        assertEquals(screen.getString(R.string.subscribe_no_free_post),
                ((TextView) screen.findViewById(R.id.subscribe_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.subscribe_post_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscribe_button).getVisibility());
        TextView price = (TextView) screen.findViewById(R.id.subscribe_price);
        // The price arrives asynchronously, so the text is polled until it reads "$2.99".
        assertTrue(await(() -> "$2.99".equals(price.getText().toString())));
        screen.onBackPressed();
        // Back press ends the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        controller.destroy();
    }

    @Test
    public void subscriptionTheServerMissedIsSentWhenTheProfileSaysNotSubscribedAndTheProfileThenTellsIt() throws Exception {
        // the store's receipt of a subscription whose server call could not be made
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        prefs.edit().putString("pref_subs_token", "tok-s").putString("pref_subs_order_id", "GPA.9").commit();
        // Counts profile callbacks, so the second fetch can be awaited by the count reaching 2.
        AtomicInteger profiles = new AtomicInteger();
        ServerApi.UserIdCallback loaded = new ServerApi.UserIdCallback() {
            @Override
            public void onUserId(long userId) {
                profiles.incrementAndGet();
            }
        };
        // The first profile fetch finds the fan not subscribed on the server, which is the case
        // where the kept receipt gets sent.
        ServerApi.fetchUserProfile(loaded);
        assertTrue(await(() -> fan().optInt("subscription") == 1));
        // the server's answer is handled: the kept receipt is dropped
        assertTrue(await(() -> !prefs.contains("pref_subs_token")));
        // The server records the kept order id and token as they were stored, "GPA.9" and "tok-s".
        assertEquals("GPA.9 tok-s", fan().getString("subscription_order") + " " + fan().getString("subscription_receipt"));

        // isSubscribed is checked only after the second profile has loaded, since the app learns
        // the subscription from the profile.
        ServerApi.fetchUserProfile(loaded);
        assertTrue(await(() -> profiles.get() == 2));
        assertTrue(SysApplication.getInstance().isSubscribed());
    }
}
