/*
 * Checks the update checks on the splash screen, driven by the shared VersionConfig. A mandatory
 * update shows a dialog that cannot be cancelled, schedules a reminder for each day up to
 * mustMaxPeriod and sends the fan to the store. An optional one schedules reminders up to
 * optionalMaxPeriod and can be put off to the main screen. Alarms are read back through the shadow
 * alarm manager, and the first one is fired by hand to check the notification it posts.
 */
package mobi.quarador.music.standard.util.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.config.VersionConfig;
import mobi.quarador.music.standard.MainActivity;
import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The static config object itself, so what a test writes here holds for the screens it builds.
     */
    private final VersionConfig version = ConfigManager.config.checkVersionConfig.androidConfig;

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void mandatoryUpdateBlocksTheSplashSchedulesRemindersAndOpensTheStore() throws Exception {
        // A required version that, as the dialog below shows, the installed app does not meet.
        version.mustVersion = "1.9300.0001";
        // Caps the mandatory reminders at day 5.
        version.mustMaxPeriod = 5;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancellable, so back or a tap outside cannot get past the update.
        assertFalse(shadowOf(dialog).isCancelable());
        // days 1, 2, 3 and 5
        assertEquals(4, alarms().getScheduledAlarms().size());

        // the first reminder comes due
        alarms().peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted with notification id 0.
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertEquals(context.getString(R.string.reminder_mandatory_banner), shadowOf(reminder).getContentText());
        // Tapping the reminder leads back to the splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateCanBePutOffToTheMainScreen() {
        version.newestVersion = "1.9300.0001";
        version.optionalMaxPeriod = 13;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // days 1, 2, 3, 5, 8 and 13
        assertEquals(6, alarms().getScheduledAlarms().size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
