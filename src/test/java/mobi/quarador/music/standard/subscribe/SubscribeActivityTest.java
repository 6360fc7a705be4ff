package mobi.quarador.music.standard.subscribe;

import static mobi.quarador.music.standard.env.LocalEmsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.StoreOffering;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.LocalEmsServer;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.SubsManager;
import quarador.android.a090manika.R;

/** Subscribing (becoming a super fan) through the store. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void subscriptionWhosePurchaseDoesNotVerifyIsNotGranted() throws Exception {
        ConfigManager.config.subscriptionConfig.subsSku = "subs_1";
        InAppBillingService.install(new StoreOffering(true, "subs_1"));
        try (LocalEmsServer server = new LocalEmsServer()) {
            server.json("/members/", 200, "{}");
            ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
            SubscribeActivity screen = controller.get();
            waitFor(() -> !SubsManager.instance.getLocalPrice().isEmpty());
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
            assertFalse(server.seen.keySet().toString(), server.seen.keySet().stream().anyMatch(p -> p.startsWith("/members/")));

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
}
