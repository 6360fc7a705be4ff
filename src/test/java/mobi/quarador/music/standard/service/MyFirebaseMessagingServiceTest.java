/*
 * Feeds data messages to MyFirebaseMessagingService and checks the notification it posts under id
 * 1000. The first form carries an id and a JSON "meta" with title, text and deep link; its tap
 * intent leads through SplashActivity to MainActivity, which leaves the link parsed in the
 * application. The second form carries a JSON "noti_msg" whose "function" is passed on in the tap
 * intent, and it must post nothing while the app's all-notifications switch is off.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Adds the messaging action and a sender to the caller's data extras, then runs the intent
     * through a fresh service's start command.
     */
    private void deliver(Intent message) {
        message.setAction("com.google.firebase.MESSAGING_EVENT").putExtra("from", "YOUR_FCM_SENDER_ID");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessageBecomesANotificationThatOpensTheAppWithItsIdAndDeepLink() {
        deliver(new Intent().putExtra("id", "m-7")
                .putExtra("meta", "{\"title\":\"New song\",\"context\":\"Listen now\",\"deeplink\":\"quarador://app/notzz/12\"}"));
        Notification shown = notifications.getNotification(1000);
        assertEquals("New song", shadowOf(shown).getContentTitle());
        assertEquals("Listen now", shadowOf(shown).getContentText());

        // Reads the intent saved in the PendingIntent, so the tap target is checked without firing
        // it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("NOTIFICATION", open.getAction());
        assertEquals("m-7", open.getStringExtra("MESSAGE_ID"));
        // The intent is replayed on SplashActivity, and the looper is idled so its hand-off to
        // MainActivity has been made.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // From the deep link's path, "12" ends up in segment4 and the page type becomes
        // SINGLE_PAGE.
        assertEquals("12", SysApplication.getInstance().deepLink.segment4);
        assertEquals(PageType.SINGLE_PAGE, SysApplication.getInstance().deepLink.pageType);
    }

    @Test
    public void aPushMessageOpensItsFunctionAndNothingShowsWhileNotificationsAreOff() {
        deliver(new Intent().putExtra("noti_msg", "{\"function\":\"playlist\",\"title\":\"Hi\",\"subtitle\":\"New list\"}"));
        Notification shown = notifications.getNotification(1000);
        assertEquals("New list", shadowOf(shown).getContentText());
        assertEquals("playlist", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("gcmFunction"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The switch is static and is restored in the finally block so it can't leak into other
        // tests.
        SysApplication.switchAllNotification = false;
        try {
            // This message has only a title, and with notifications off it must post nothing at
            // all.
            deliver(new Intent().putExtra("noti_msg", "{\"title\":\"Hi\"}"));
            assertTrue(notifications.getAllNotifications().isEmpty());
        } finally {
            SysApplication.switchAllNotification = true;
        }
    }
}
