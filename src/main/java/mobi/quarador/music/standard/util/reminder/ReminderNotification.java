/*
 * Receives the alarm broadcasts set by ReminderUtil.scheduleNotification and posts the
 * Notification carried in the intent extras. Before posting, it clears every notification this app
 * is showing, so at most one reminder is visible at a time. It then records the id of the posted
 * reminder in the default shared preferences.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * The Class ReminderNotification is a helper class the which assist in
 * displaying reminder notification to user.
 */

public class ReminderNotification extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("reminder_notification");
            // A missing id extra falls back to 0, which is the id of the first scheduled reminder.
            int notificationId = intent.getIntExtra("reminder_notification_id", 0);

            /* Clear all notifications. */
            notificationManager.cancelAll();

            notificationManager.notify(notificationId, notification);

            sharedPrefs.edit().putInt("reminder_notification_id", notificationId)

            .apply();

        } catch (Exception e) {
            // Failures are only logged, so the broadcast completes without rethrowing.
            Log.e("ReminderNotification", "onReceive Exception = " + e);
        }
    }
}
