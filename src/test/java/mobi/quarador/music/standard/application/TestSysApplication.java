/*
 * Gives every Robolectric test the real SysApplication starting from process-like fresh state.
 * onCreate steps through a fixed order before it hands over to the real startup. It waits for
 * leftover calls, starts StandIn, sets the binding rules, resets shared statics and creates
 * providers. Fan and Artist add the device account and permission before that chain runs. await is
 * the polling helper the activity tests use for work finished off the main thread.
 */
package mobi.quarador.music.standard.application;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.android.vending.billing.InAppBillingService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.database.RewardStore;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.UserAccount;
import standin.StandIn;

/**
 * The app as the tests and the start run it (Robolectric picks "Test" + the manifest's application
 * class): the real SysApplication, pointed at the stand-in for its servers (started and seeded
 * afresh before the app starts), on a device without Google Play services, whose advertising-id
 * service the Facebook SDK then cannot bind, and whose store serves the billing stand-in as its
 * bound billing service; started as in a new process, its content providers created first as the
 * system does.
 */
public class TestSysApplication extends SysApplication {
    /** The account of the stand-in's fan (riya.fan@example.com, user 2001). */
    public static final String FAN = "riya.fan@example.com";
    /** The account of the stand-in's artist (lena.artist@example.com, user 1001). */
    public static final String ARTIST = "lena.artist@example.com";

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // as in a new process, no answer to a call of the app an earlier test started reaches this one
        SysApplication earlier = getInstance();
        // Polls the previous instance's HTTP dispatcher every 10 ms, up to 1000 times (about 10
        // s), until no call is running. An interrupt ends the wait and startup goes on.
        for (int i = 0; earlier != null && earlier.getHttpClient().getDispatcher().getRunningCallCount() > 0 && i < 1000; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            // onCreate cannot declare IOException, so a failed start is rethrown unchecked and
            // fails the run at application creation.
            StandIn.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // With this action declared unbindable, the app's bindService for it does not connect.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The Intent carries its package and is matched as built, so the app's billing bindService
        // connects to the static InAppBillingService.BINDER.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                InAppBillingService.BINDER);
        try {
            // as in a new process (the tests share the classes' statics): logged out, the account read
            // afresh from this device; the shared settings, the reward store and the login ticket this app's
            isLogin = false;
            // clear sets the named field to null through reflection. For AppConfig and RewardStore
            // that field is static. For ticketManager it is the field on the current
            // MembershipManager instance, so that instance itself is kept.
            UserAccount.instance = null;
            clear(AppConfig.class, null, "instance");
            clear(RewardStore.class, null, "instance");
            clear(MembershipManager.class, MembershipManager.getInstance(), "ticketManager");
            // the system creates the manifest's content providers before the application; Robolectric
            // leaves them until first used
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                // Each provider class is loaded by name and attached under its manifest authority.
                // The unchecked cast relies on Android requiring provider classes to extend
                // ContentProvider.
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The real startup runs last, so it sees the reset statics, the running servers, the
        // binding rules and the created providers.
        super.onCreate();
    }

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones. owner is
     * null for a static field and the object for an instance field.
     */
    private static void clear(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /** The app on a device whose Google account, which the app may read, is the stand-in's fan. */
    public static class Fan extends TestSysApplication {
        @Override
        public void onCreate() {
            // Permission and account are added before super.onCreate, so the startup that reads
            // the device account finds them.
            shadowOf(this).grantPermissions(android.Manifest.permission.GET_ACCOUNTS);
            shadowOf(AccountManager.get(this)).addAccount(new Account(account(), "com.google"));
            super.onCreate();
        }

        /**
         * A package-private hook that Artist overrides. Fan's onCreate calls it, so Artist gets
         * the same setup with the other account.
         */
        String account() {
            return FAN;
        }
    }

    /** The app on a device whose Google account is the stand-in's artist. */
    public static class Artist extends Fan {
        @Override
        String account() {
            return ARTIST;
        }
    }

    /** Runs the main looper until the condition holds (the app's tasks finish on other threads); false after about 10 s. */
    public static boolean await(BooleanSupplier condition) {
        // Each round idles the main looper for 10 ms of its clock, checks the condition, then
        // sleeps 10 ms of real time so background threads can progress. The condition is read once
        // more after the loop, so an interrupt returns its current value rather than false.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }
}
