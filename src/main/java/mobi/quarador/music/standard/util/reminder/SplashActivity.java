/*
 * Splash screen that starts tracking and crash reporting, stores any deep link from the launch
 * intent, and on each resume chooses between a mandatory update, an optional update or going
 * straight to the main screen. The choice compares the built-in version with the mandatory and
 * newest versions from ConfigManager, after removing their dots. A mandatory update schedules
 * reminders and shows a dialog whose only button opens the store; an optional one is handed to
 * ReminderUtil.showOptionalDialog; other cases post a StartMainEvent. Handling that event opens
 * MainActivity and finishes the splash.
 */
package mobi.quarador.music.standard.util.reminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.uxcam.UXCam;

import quarador.android.a090manika.R;

import io.fabric.sdk.android.Fabric;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.StartMainEvent;
import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.f.DeepLink;
import mobi.quarador.music.standard.util.f.DeepLinkParser;

import com.talmetec.model.EventParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Class Splash Activity, shows the splash screen for the app & check
 * whether to show a mandatory or optional update based on the configuration of
 * the app.
 */
public class SplashActivity extends AppCompatActivity {

    public static String startupMessage = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().logInitTime("SplashActivity", "onCreate - begin");
        SysApplication.getInstance();
        // UXCam session capture starts only outside the release environment, while Crashlytics is
        // set up on every create.
        if (SysApplication.isNotReleaseEnv()) {
            UXCam.startWithKey(getString(R.string.uxcam_key));
        }
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);

        setContentView(R.layout.activity_splash);




		// The flag lives on the application object, so AppBegin is tracked once per process even
		// if the splash is created again.
		if (!SysApplication.getInstance().appBeginTracked) {
            SysApplication.getInstance().trackingCenter.trackEvent("AppBegin");
			SysApplication.getInstance().appBeginTracked = true;
		}

        final Intent intent = getIntent();
        final Uri data = intent.getData();
        new StringBuilder("data = ").append(data);
        // Only launches that carry a data URI set a deep link; otherwise any value already stored
        // is left unchanged.
        if (data != null) {
            final DeepLink deepLink = DeepLinkParser.parse(data.toString());
            SysApplication.getInstance().deepLink = deepLink;
        }
        SysApplication.getInstance().logInitTime("SplashActivity", "onCreate - end");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity registers in onStart and unregisters in onStop, so a StartMainEvent posted
        // while it is stopped is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            final ReminderUtil reminder = ReminderUtil.getInstance();

            SysApplication.getInstance().logInitTime("ReminderUtil", "checkVersion - begin");

            /* Query the config for the android app versions that prompt for an optional or mandatory update. */
            final boolean isUpdateEnabled = SysApplication.getInstance().isReleaseEnv();
            // Versions are compared as numbers after dropping the dots. The built-in 1.9202.0001
            // becomes 192020001, and a configured 1.9203.0001 would become 192030001, which is
            // larger and triggers the prompt.
            final long currentAppVersion = Long.parseLong("1.9202.0001".replace(".", ""));
            // A missing config or a version that cannot be parsed throws here, and the outer catch
            // still posts StartMainEvent.
            final long canPrompMustAppVersion = Long.parseLong(ConfigManager.config.checkVersionConfig.androidConfig.mustVersion.replace(".", ""));
            final long canPrompOptionalAppVersion = Long.parseLong(ConfigManager.config.checkVersionConfig.androidConfig.newestVersion.replace(".", ""));

            // Outside the release environment no update prompt is shown and the splash moves
            // straight on.
            if (isUpdateEnabled) {
                // The mandatory check comes first, so when both configured versions are newer,
                // only the mandatory prompt is shown.
                if (canPrompMustAppVersion > currentAppVersion) {
                    /* Mandatory prompting case */

					/* Display mandatory alert dialog only if the host activity is active. */
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) && this != null && !isFinishing()) {
                        // Mandatory reminders are scheduled once, guarded by the
                        // MANDATORY_NOTIFICATION flag. Setting that flag also clears the optional
                        // flag, so a later optional update schedules its own series.
                        if (!SysApplication.getInstance().appConfig.preferences.getBoolean(ReminderUtil.MANDATORY_NOTIFICATION, false)) {
                            /*
                             * Schedule a notification iterating between one day
                             * and maximum number of days, based on the
                             * configuration.
                             */
                            for (int i = 0; i < ReminderUtil.fibonacciLength; i++) {
                                ReminderUtil.scheduleNotification(ReminderUtil.buildNotification(i, ReminderUtil.MANDATORY_NOTIFICATION, this), i, this);
                                // Uses the same cut-off as the optional series, but with
                                // mustMaxPeriod: scheduling stops after the reminder whose day
                                // count equals it.
                                if (ReminderUtil.fibonacciDays[i].equals(ConfigManager.config.checkVersionConfig.androidConfig.mustMaxPeriod)) {
                                    new StringBuilder("break - MANDATORY -- ConfigManager.config.getCheckVersion().getAndroid().getMustMaxPeriod() = ").append(ConfigManager.config.checkVersionConfig.androidConfig.mustMaxPeriod);
                                    break;
                                }
                            }
                            /* Mark mandatory reminders as scheduled and clear the optional flag. */

                            reminder.prefs.edit().putBoolean(ReminderUtil.MANDATORY_NOTIFICATION, true).putBoolean(ReminderUtil.OPTIONAL_NOTIFICATION, false).commit();
                        }

                        try {
                            final AlertDialog.Builder mandatoryDialog = new AlertDialog.Builder(this);

                            // The mandatory dialog is not cancelable and has no other button, so
                            // the only way out is through the store. No StartMainEvent is posted
                            // on this path, and the dialog is not stored in
                            // ReminderUtil.activeDialog.
                            mandatoryDialog.setCancelable(false)
                                    .setTitle(getString(R.string.reminder_mandatory_dialog_title))
                                    .setMessage(getString(R.string.reminder_mandatory_dialog_message))
                                    .setPositiveButton(getString(R.string.reminder_mandatory_dialog_btn_update), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int whichButton) {
                                            AmplitudeUtils.writeData("Mandatory", "Y");
                                            UpgradeVersionReminderEvent.getBoostOthers().track();
                                            /* If the user chose to update, then open app store. */
                                            new StringBuilder("google play link = ").append(getString(R.string.store_link)).append(getPackageName());
                                            // Opens store_link followed by the package name in a
                                            // new task, then finishes the splash.
                                            final Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_link) + getPackageName()));
                                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(newIntent);
                                            SplashActivity.this.finish();
                                        }
                                    });

                            mandatoryDialog.show();


                        } catch (Exception e) {
                            // A failure to show the dialog is only logged, which leaves the splash
                            // on screen.
                            Log.e("ReminderUtil", "mandatoryDialog Exception e = " + e);
                        }
                    }
                } else if (canPrompOptionalAppVersion > currentAppVersion) {
                    /* Optional update */
                    reminder.showOptionalDialog(this);

                } else {
                    // The installed version is at least as new as both configured versions, so no
                    // prompt is needed.
                    ReminderUtil.postStartMainEvent();
                }
            } else {
                ReminderUtil.postStartMainEvent();
            }

            SysApplication.getInstance().logInitTime("ReminderUtil", "checkVersion - end");

        } catch (Exception e) {
            // Any failure in the version check is swallowed here, and the main screen is started
            // through the event bus.
            new StringBuilder("onResume Exception e = ").append(e);
            ReminderUtil.postStartMainEvent();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /* Dismiss and cleanup any dialogs if showing. */
        if (ReminderUtil.activeDialog != null) {
            // Both dismiss and cancel are called on the optional dialog. The static reference is
            // then cleared so it no longer holds this activity's dialog.
            ReminderUtil.activeDialog.dismiss();
            ReminderUtil.activeDialog.cancel();

            ReminderUtil.activeDialog = null;
        }
    }

    /**
     * Runs on the main thread because it starts an activity and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StartMainEvent event) {
        SysApplication.getInstance().logInitTime("SplashActivity", "StartMainEvent - begin");
        final Intent intent = getIntent();
        if (intent != null) {
            final String intentAction = intent.getAction();
            if (intentAction != null) {
                // For intents with the NOTIFICATION action, the message id and deep link are
                // tracked, and the deep link replaces any stored one. The extras and the action
                // are then removed, so a second event for the same intent does not track them
                // again.
                if (intentAction.equals("NOTIFICATION")) {
                    final String messageId = intent.getStringExtra("MESSAGE_ID");
                    final String deepLinkScheme = intent.getStringExtra("DEEP_LINK_SCHEME");
                    final EventParams params = new EventParams();
                    if (messageId != null) {
                        params.putParam("messageid", messageId);
                        intent.removeExtra("MESSAGE_ID");
                    }
                    if (deepLinkScheme != null) {
                        params.putParam("deeplink", deepLinkScheme);
                        final DeepLink deepLink = DeepLinkParser.parse(deepLinkScheme);
                        SysApplication.getInstance().deepLink = deepLink;
                        intent.removeExtra("DEEP_LINK_SCHEME");
                    }
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("Notification", params);
                    intent.setAction(null);
                }
            }
        }
        // start main activity
        Intent mainIntent = new Intent(this, MainActivity.class);
        // MainActivity is started with a fresh intent, so the splash intent's extras are not
        // passed on.
        startActivity(mainIntent);
        SysApplication.getInstance().logInitTime("SplashActivity", "StartMainEvent - end");
        // dispose this activity
        finish();
    }
}
