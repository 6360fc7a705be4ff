package mobi.quarador.music.standard.subscribe;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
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
import mobi.quarador.music.config.ConfigManager;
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

    private static JSONObject fan() {
        return StandIn.state().optJSONArray("accounts").optJSONObject(1);
    }

    @Test
    public void subscriptionWhosePurchaseDoesNotVerifyIsNotGranted() throws Exception {
        ConfigManager.config.subscriptionConfig.subsSku = "subs_1";
        InAppBillingService.install(new StoreOffering(true, "subs_1"));
        try {
            ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
            SubscribeActivity screen = controller.get();
            assertTrue(await(() -> !SubsManager.instance.getLocalPrice().isEmpty()));
            controller.pause().resume();
            assertEquals("NT$30", ((TextView) screen.findViewById(R.id.subscribe_price)).getText().toString());

            screen.findViewById(R.id.subscribe_button).performClick();
            Intent buy = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("store.BUY", buy.getAction());
            assertEquals("subs", buy.getStringExtra("type"));
            screen.onActivityResult(10002, Activity.RESULT_OK, StoreOffering.paid("subs_1", "bm90IHNpZ25lZA=="));
            ShadowLooper.idleMainLooper();

            assertFalse(SysApplication.getInstance().isSubscribed());
            assertFalse(screen.isFinishing());
            assertEquals(0, fan().getInt("subscription"));

            // leaving the screen unbinds the store's billing service
            controller.destroy();
            assertFalse(shadowOf(screen.getApplication()).getBoundServiceConnections().stream()
                    .anyMatch(c -> c.getClass().getEnclosingClass() == IabHelper.class));
        } finally {
            SubsManager.instance.cleanup();
            ConfigManager.config.subscriptionConfig.subsSku = "";
            InAppBillingService.install(new InAppBillingService());
        }
    }

    @Test
    public void subscriptionTheServerMissedIsSentWhenTheProfileSaysNotSubscribedAndTheProfileThenTellsIt() throws Exception {
        ConfigManager.config.subscriptionConfig.enable = true;
        try {
            // the store's receipt of a subscription whose server call could not be made
            PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).edit()
                    .putString("pref_subs_token", "tok-s").putString("pref_subs_order_id", "GPA.9").commit();
            AtomicInteger profiles = new AtomicInteger();
            ServerApi.UserIdCallback loaded = new ServerApi.UserIdCallback() {
                @Override
                public void onUserId(long userId) {
                    profiles.incrementAndGet();
                }
            };
            ServerApi.fetchUserProfile(loaded);
            assertTrue(await(() -> fan().optInt("subscription") == 1));
            assertEquals("GPA.9 tok-s", fan().getString("subscription_order") + " " + fan().getString("subscription_receipt"));

            ServerApi.fetchUserProfile(loaded);
            assertTrue(await(() -> profiles.get() == 2));
            assertTrue(SysApplication.getInstance().isSubscribed());
        } finally {
            ConfigManager.config.subscriptionConfig.enable = false;
        }
    }
}
