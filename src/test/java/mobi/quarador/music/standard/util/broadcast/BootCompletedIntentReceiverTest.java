/*
 * Checks that after a boot the optional update reminders not yet shown are put back on the alarm
 * manager, the first one due a day after the boot.
 */
package mobi.quarador.music.standard.util.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.util.reminder.ReminderUtil;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedIntentReceiverTest {

    @Test
    public void bootReschedulesTheRemindersStillDue() {
        Context context = RuntimeEnvironment.getApplication();
        // Caps the optional reminders at day 13, so the schedule runs 1, 2, 3, 5, 8 and 13.
        ConfigManager.config.checkVersionConfig.androidConfig.optionalMaxPeriod = 13;
        // the optional reminders of days 1, 2 and 3 were shown; those of days 5, 8 and 13 were lost
        ReminderUtil.getInstance().prefs.edit().putBoolean(ReminderUtil.OPTIONAL_NOTIFICATION, true)
                .putInt("reminder_notification_id", 2).commit();

        // Taken before the broadcast so the lower bound of the delay check cannot miss a clock
        // step made during it.
        long boot = SystemClock.elapsedRealtime();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver and whatever it posted to the main looper.
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Three alarms: days 5, 8 and 13, left after the three reminders marked shown.
        assertEquals(3, alarms.getScheduledAlarms().size());
        // the first a day after the boot (the app's other threads may move the clock on meanwhile)
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - boot;
        // Worked: if the clock moved 40 ms during the test, the delay must lie between one day and
        // one day plus 40 ms.
        assertTrue(delay >= AlarmManager.INTERVAL_DAY && delay <= SystemClock.elapsedRealtime() - boot + AlarmManager.INTERVAL_DAY);
    }
}
