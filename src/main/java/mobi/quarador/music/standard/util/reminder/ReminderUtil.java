/*
 * Schedules a series of reminder notifications about an app update and shows the optional-update
 * dialog. Each reminder is built by buildNotification and handed to scheduleNotification, which
 * sets an alarm that later delivers the notification to ReminderNotification. The delay for
 * reminder i is fibonacciDays[i] days. Shared preference flags keyed by OPTIONAL_NOTIFICATION and
 * MANDATORY_NOTIFICATION record which series has been scheduled, so each series is set up once
 * until the other kind resets its flag. The dialog that is shown is kept in activeDialog, and its
 * Later button posts a StartMainEvent.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import quarador.android.a090manika.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.StartMainEvent;
import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The ReminderUtil is a helper class the which assist in scheduling reminder
 * notification & handles optional dialog display on activity resume.
 */

public final class ReminderUtil {
	/** Days after which each reminder notification fires. */
	public static final Integer[] fibonacciDays = new Integer[] {
			Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3),
			Integer.valueOf(5), Integer.valueOf(8), Integer.valueOf(13),
			Integer.valueOf(21), Integer.valueOf(34), Integer.valueOf(55) };
	/**
	 * There are nine entries, so reminder ids run from 0 to 8; these ids also serve as
	 * notification ids and as PendingIntent request codes.
	 */
	public static final int fibonacciLength = fibonacciDays.length;

	/**
	 * This instance is created when the class is first loaded, so SysApplication and its appConfig
	 * must already exist by then, because the constructor reads from them.
	 */
	private static ReminderUtil instance = new ReminderUtil();

	public SharedPreferences prefs;
	
	/**
	 * Holds the last optional dialog shown; SplashActivity.onDestroy dismisses it and sets it back
	 * to null.
	 */
	public static AlertDialog activeDialog;
	
	public ReminderUtil() {
		prefs = SysApplication.getInstance().appConfig.preferences;
	}

	public static ReminderUtil getInstance() {
		return instance;
	}

	/**
	 * Post a StartMainEvent to start mainActivity.
	 */
	static void postStartMainEvent() {
		// The event goes to subscribers registered on the default bus. SplashActivity is
		// registered only between onStart and onStop, and when it handles the event it opens
		// MainActivity.
		EventBus.getDefault().post(new StartMainEvent());
	}

	/**
	 * Show the optional update flow, which schedules reminder notifications
	 * based upon fibonacci pattern and shows an optional dialog on the passed
	 * activity.
	 */
	final void showOptionalDialog(final Activity activity) {
		/* Display optional alert dialog only if the host activity is active. */
		if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
				.isDestroyed())
				&& activity != null
				&& !activity.isFinishing()) {
			// Reminders are scheduled only while the optional flag is unset, so later resumes show
			// the dialog again without adding more alarms.
			if (!SysApplication.getInstance().appConfig.preferences.getBoolean(
					ReminderUtil.OPTIONAL_NOTIFICATION, false)) {
				/*
				 * Schedule a notification iterating between one day and maximum
				 * number of days, based on the configuration.
				 */
				for (int i = 0; i < ReminderUtil.fibonacciLength; i++) {
					ReminderUtil.scheduleNotification(buildNotification(i,
							ReminderUtil.OPTIONAL_NOTIFICATION, activity), i,
							activity);
					// Stops after scheduling the reminder whose day count equals the configured
					// maximum. For example, a maximum of 8 schedules ids 0 to 4 (days 1, 2, 3, 5,
					// 8). If the maximum matches no entry, all nine reminders are scheduled.
					if (ReminderUtil.fibonacciDays[i]
							.equals(ConfigManager.config.checkVersionConfig.androidConfig.optionalMaxPeriod)) {
						new StringBuilder(
								"break - OPTION -- ConfigManager.config.getCheckVersion().getAndroid().getOptionalMaxPeriod() = ")
								.append(ConfigManager.config.checkVersionConfig.androidConfig.optionalMaxPeriod);
						break;
					}
				}
				/*
				 * Mark optional reminders as scheduled and clear the mandatory
				 * flag.
				 */
				prefs.edit()
						.putBoolean(ReminderUtil.OPTIONAL_NOTIFICATION, true)
						.putBoolean(ReminderUtil.MANDATORY_NOTIFICATION, false)
						.commit();
			}
			// The dialog is not cancelable, so back presses and outside touches do nothing and the
			// user must pick Later or Update.
			try {
				final AlertDialog.Builder optionalDialog = new AlertDialog.Builder(activity);
				optionalDialog
						.setCancelable(false)
						.setTitle(activity.getString(R.string.reminder_optional_dialog_title))
						.setMessage(activity.getString(R.string.reminder_optional_dialog_message))

						.setNegativeButton(activity.getString(R.string.reminder_optional_dialog_btn_later),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {
										AmplitudeUtils.writeData(
												"Optional",
												"Later");
										UpgradeVersionReminderEvent
												.getBoostOthers().track();
										// Later lets the dialog close by itself and leaves
										// SplashActivity to move on to the main screen.
										postStartMainEvent();
									}
								})
						.setPositiveButton(activity.getString(R.string.reminder_optional_dialog_btn_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {

										/*
										 * If the user chose to update, then
										 * open app store.
										 */
										AmplitudeUtils
												.writeData(
														"Optional",
														"Update");
										UpgradeVersionReminderEvent
												.getBoostOthers().track();
										new StringBuilder(
												"google play link = ")
												.append(activity
														.getString(R.string.store_link))
												.append(activity
														.getPackageName());
										// The store address is the store_link string with the
										// package name appended directly after it.
										final Intent intent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(activity
																.getString(R.string.store_link)
																+ activity
																		.getPackageName()));

										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										activity.startActivity(intent);

										activity.finish();

									}
								});

				activeDialog = optionalDialog.create();
				activeDialog.show();

			} catch (Exception e) {
				// Errors while building or showing the dialog are only logged, and in that case no
				// StartMainEvent is posted from here.
				Log.e("ReminderUtil", "optionalDialog Exception e = " + e);
			}
		}

	}

	/**
	 * Schedule notification for a timeframe horizon approximating fibonacci
	 * pattern.
	 */
	public static void scheduleNotification(Notification notification,
			int notificationId, Context context) {
		new StringBuilder("scheduleNotification fib[").append(notificationId)
				.append("] = ").append(fibonacciDays[notificationId]);

		final Intent notificationIntent = new Intent(context,
				ReminderNotification.class);
		new StringBuilder("SystemClock.elapsedRealtime() = ").append(
				SystemClock.elapsedRealtime());


		// The alarm time is in milliseconds since boot. INTERVAL_DAY is a long, so the product is
		// computed in long arithmetic. For id 4 (8 days), the alarm fires 8 × 86,400,000 =
		// 691,200,000 ms after now.
		final long futureInMillis = SystemClock.elapsedRealtime()
				+ fibonacciDays[notificationId].intValue()
				* AlarmManager.INTERVAL_DAY;
		new StringBuilder("SystemClock.elapsedRealtime() = ").append(
				SystemClock.elapsedRealtime());
		new StringBuilder("(AlarmManager.INTERVAL_DAY * FIBONACCI_ARRAY[id]) = ")
				.append(
						fibonacciDays[notificationId].intValue()
								* AlarmManager.INTERVAL_DAY);

		notificationIntent.putExtra("reminder_notification_id", notificationId);
		notificationIntent.putExtra("reminder_notification", notification);
		// The request code is the reminder id, and PendingIntents that differ only in their extras
		// count as the same one. So scheduling the same id again, for either update type, replaces
		// the earlier extras and alarm instead of adding a new one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		final AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME is unaffected by wall-clock changes and does not wake the device; an
		// alarm that falls due while the device sleeps is delivered at the next wake.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureInMillis,
				pendingIntent);

	}

	/**
	 * Get a notification builder for Reminder notification.
	 */
	public static Notification buildNotification(int notificationId,
			String updateType, Context context) {
		final Bitmap largeIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.gcm_icon);
		final Resources res = context.getResources();
		final int largeIconHeight = (int) res
				.getDimension(android.R.dimen.notification_large_icon_height);
		final int largeIconWidth = (int) res
				.getDimension(android.R.dimen.notification_large_icon_width);
		// The large icon is scaled to half the platform's large-icon width and height, with the
		// float dimensions cast to int before halving.
		final Bitmap bitmap = Bitmap.createScaledBitmap(largeIcon,
				largeIconWidth / 2, largeIconHeight / 2, false);
		final Class clazz;
		final String notice;

		// Mandatory reminders reopen the splash screen, so the version check runs again; every
		// other type opens MainActivity directly.
		if (updateType.equals(ReminderUtil.MANDATORY_NOTIFICATION)) {
			clazz = SplashActivity.class;
			notice = context.getString(R.string.reminder_mandatory_banner);
		} else {
			clazz = MainActivity.class;
			notice = context.getString(R.string.reminder_optional_banner);
		}

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// AutoCancel removes the notification once the user taps it.
		builder.setAutoCancel(true);

		final NotificationCompat.Builder notificationBuilder = builder
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(notice)
				.setSmallIcon(R.drawable.push_icon);
		notificationBuilder.setLargeIcon(bitmap);

		// Whatever the update type, the action and one extra are both set to
		// OPTIONAL_NOTIFICATION. CLEAR_TOP brings an existing instance of the target activity
		// forward by removing the activities above it.
		final Intent intent = new Intent(context, clazz);
		intent.setAction(ReminderUtil.OPTIONAL_NOTIFICATION);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ReminderUtil.OPTIONAL_NOTIFICATION,
				ReminderUtil.OPTIONAL_NOTIFICATION);
		final PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(pendingIntent);

		return notificationBuilder.build();

	}

	/** Constants for storing data on behalf of reminder notification. */
	public static final String OPTIONAL_NOTIFICATION = "OPTIONAL_NOTIFICATION";

	/**
	 * Both constants serve as shared preference keys for the scheduled flags and as the updateType
	 * values passed to buildNotification.
	 */
	public static final String MANDATORY_NOTIFICATION = "MANDATORY_NOTIFICATION";

}
