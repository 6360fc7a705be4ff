/*
 * Reacts to the boot-completed broadcast. It restarts the chat head service when the user setting
 * allows it, then reschedules reminder notifications up to the configured maximum period.
 */
package mobi.quarador.music.standard.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.reminder.ReminderUtil;

public class BootCompletedIntentReceiver extends BroadcastReceiver {
    private static final String TAG;

    static {
        TAG = BootCompletedIntentReceiver.class.getSimpleName();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The setting defaults to true, so the service starts after a reboot unless the user
        // turned the setting off.
        final boolean startWidget = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("startWidgetAfterReboot", true);
        // The preference is read before the action is checked, but only the boot action leads to
        // any work.
        if (ActionNames.BOOT_COMPLETED.equals(intent.getAction())) {

            if (startWidget) {
                ((SysApplication) context.getApplicationContext()).startChatHeadService();
            }

            // The outer catch silently swallows failures from ReminderUtil.getInstance. The inner
            // catch logs failures from the preference and config lookups.
            try {
                final ReminderUtil reminderUtil = ReminderUtil.getInstance();
                try {
                    // The last reminder id is compared with the position of the configured
                    // reminder time in fibonacciDays. The optional setting takes precedence over
                    // the mandatory one.
                    final int lastIndex = reminderUtil.prefs.getInt("reminder_notification_id", -1);
                    final int endIndex;
                    if (reminderUtil.prefs.getBoolean("OPTIONAL_NOTIFICATION", false)) {
                        endIndex = Arrays.asList(ReminderUtil.fibonacciDays).indexOf(ConfigManager.config.checkVersionConfig.androidConfig.optionalMaxPeriod);
                    } else if (reminderUtil.prefs.getBoolean("MANDATORY_NOTIFICATION", false)) {
                        endIndex = Arrays.asList(ReminderUtil.fibonacciDays).indexOf(ConfigManager.config.checkVersionConfig.androidConfig.mustMaxPeriod);
                    } else {
                        endIndex = -1;
                    }
                    // schedule again the reminders that were pending before the reboot
                    if (endIndex != -1 && lastIndex != -1 && lastIndex < endIndex) {
                        // The count is endIndex minus lastIndex. For example, lastIndex 2 and
                        // endIndex 5 give a copied range of length 3, so three notifications are
                        // scheduled.
                        final int count = Arrays.copyOfRange(ReminderUtil.fibonacciDays, lastIndex, endIndex).length;
                        for (int index = 0; index < count; index++) {
                            ReminderUtil.scheduleNotification(ReminderUtil.buildNotification(index, "OPTIONAL_NOTIFICATION", context), index, context);
                        }
                    }
                } catch (final Exception e) {
                    Log.e("ReminderUtil", "addNotify Exception e = " + e);
                }
            } catch (final Exception ex) {
                // ignored
            }
        }
    }
}
