/*
 * Decides whether the app counts as in the foreground, based on whether any screen is on and
 * whether the count of active displays is nonzero. Each time that state changes, it restarts the
 * tracking session and, for a logged-in account, syncs its hearts value. On a change to the
 * background, it also saves a UTC start-play time, resets the selected tab and updates the server.
 * initData must run and context must be set before updateForeground, which reads app, taskExecutor
 * and context.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.fenretec.sdk.dev.Tracker;
import mobi.quarador.music.standard.HomeDrawerActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event2.EventQueue;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.tracking.PlaybackTracker;
import mobi.quarador.music.standard.tracking.TaskType;

public final class DisplayStateManager {
    public static DisplayStateManager instance;
    /**
     * Raised and lowered by adjustDisplayCount. While it is zero, isScreenInactive reports true
     * even if a display is on.
     */
    public int activeDisplayCount;
    public SysApplication app;
    public Context context;
    /**
     * Result of the last updateForeground call that changed state. It starts false, so the first
     * call that finds the screen active counts as a change.
     */
    public boolean lastForeground;
    public PlaybackTracker taskExecutor;
    /** Set when the home screen starts afresh. */
    public boolean freshLaunch;

    /** Hands on the application and its playback tracker, which updateForeground uses. */
    public final void initData() {
        app = SysApplication.getInstance();
        taskExecutor = app.playbackTracker;
    }

    /**
     * Returns true only when a screen is on and activeDisplayCount is nonzero. The block below
     * runs only when that result differs from lastForeground.
     */
    public final boolean updateForeground() {
        boolean isForeground = !isScreenInactive() ? true : 	false;
        new StringBuilder("isForeground: ").append(isForeground).append(", lastState: ").append(lastForeground);
        if (isForeground != lastForeground) {
            app.prepareTrackData();
            Tracker.pauseSession("" + HomeDrawerActivity.advertisingId, SysApplication.getDeviceToken());
            // Hearts are fetched only when sync is enabled, the user is logged in and the account
            // name is nonempty. The answer is written later through this editor by
            // HeartsSaveCallback.
            if (!app.syncDisabled) {
                AppConfig config = app.appConfig;
                ServerClient dataUpdateHelper = config.serverClient;
                SharedPreferences.Editor editor = config.preferences.edit();
                app.timerStart = 0;
                app.timerElapsed = 0;
                if (app.isLogin) {
                    String account = UserAccount.instance.getUserAccount();
                    if (!TextUtils.isEmpty(account)) {
                        Map<String, String> values = new HashMap<>();
                        values.put("account", account);
                        new HeartsSyncTask(this, dataUpdateHelper, values, editor).execute();
                    }
                }
            }
            SysApplication.resetAllCounts();
            Tracker.initialize(context);
            Tracker.setExtraText(SysApplication.account);
            Tracker.startSession();
            Tracker.disableTracking();
            // On going to the background, the current moment is saved as a UTC string of
            // year-month-day hours:minutes:seconds.
            if (!isForeground) {
                SharedPreferences sharedPreferences = app.appConfig.preferences;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                ServerClient.saveStartPlayTime(sharedPreferences, simpleDateFormat.format(new Date()));
            }
            lastForeground = isForeground;
            if (app.pendingLocalYoutubeTask) {
                taskExecutor.startTask(TaskType.localyoutubeTask);
            }
            if (!isForeground) {
                MainTabs.selectedPosition = 0;
                EventQueue.instance.updateServer2();
            }
        }
        // Cleared on every call, whether or not the state changed, so a pending task starts only
        // if it was flagged before a change.
        app.pendingLocalYoutubeTask = false;
        return isForeground;
    }

    public final void adjustDisplayCount(boolean isIncrement) {
        if (isIncrement) {
            activeDisplayCount++;
        } else {
            activeDisplayCount--;
        }
    }

    public final boolean isScreenInactive() {
        boolean isScreenOn = false;
        // API 20 and above check every display and count the screen as on if any display is not
        // off. Older versions ask PowerManager instead.
        if (Build.VERSION.SDK_INT >= 20) {
            for (Display display : ((DisplayManager) context.getSystemService("display")).getDisplays()) {
                // any state other than Display.STATE_OFF
                if (display.getState() != 1) {
                    isScreenOn = true;
                }
            }
        } else {
            isScreenOn = ((PowerManager) context.getSystemService("power")).isScreenOn();
        }
        // Example: with the screen on but activeDisplayCount at 0, this returns true, so
        // updateForeground reports the background.
        if (!isScreenOn || activeDisplayCount == 0) {
            return true;
        }
        return false;
    }
}
