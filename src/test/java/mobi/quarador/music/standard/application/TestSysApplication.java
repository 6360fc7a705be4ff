package mobi.quarador.music.standard.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

/**
 * The app as the tests run it (Robolectric picks "Test" + the manifest's application class): the
 * real SysApplication on a device without Google Play services, whose advertising-id service the
 * Facebook SDK then cannot bind, and whose store serves the billing stand-in as its bound billing
 * service.
 */
public class TestSysApplication extends SysApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                InAppBillingService.BINDER);
        super.onCreate();
    }
}
