/*
 * Collects session data in static fields and sends it to the track server as URLs. initialize must
 * run first: it stores the application context, creates the shared TrackController and its
 * database once, and fills in udid, app name, version and model. startSession stamps a UTC start
 * time, may send a "start" request and flushes queued requests. The setters collect extras and
 * parameters, and pauseSession sends them in a "pause" request and then resets them. Each URL is
 * sent at once when the network is up and queued otherwise. Every public method is synchronized on
 * the class, so the shared fields change together.
 */
package com.fenretec.sdk.dev;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fenretec.sdk.server_track.TrackController;
import com.fenretec.sdk.server_track.cache.TrackDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import quarador.android.a090manika.R;

/**
 * Session tracker of the in-house SDK. A session runs from startSession to pauseSession; the
 * extras, the text and the parameters set meanwhile are sent with it to the track server through
 * TrackController, which queues the request while there is no network.
 */
public final class Tracker {

    /**
     * Set by initialize; setUseAltUdid can replace udid later.
     */
    public static String udid;
    public static String appName;
    public static String appVersion;
    public static String deviceModel;

    private static Context context;
    private static boolean useAltUdid;
    // While true, starting a session also reports the start; the app turns it off and reports its
    // sessions through pauseSession only.
    private static boolean autoTracking = true;
    /**
     * UTC text in the form "yyyy-MM-dd HH:mm:ss". It is null while no session runs, and then
     * pauseSession does nothing.
     */
    private static String startTime;
    /**
     * Slots e0 to e9 of the URL. An index outside 0..9 in setExtraString throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] extraStrings = new String[10];
    private static String extraText;
    private static int extraEvents;
    /**
     * Keeps insertion order in the URL; putting a key again replaces its value and keeps its
     * place.
     */
    private static final Map<String, String> params = new LinkedHashMap<String, String>();

    public static synchronized void initialize(Context ctx) {
        // The application context lives as long as the process, so keeping it in a static field
        // holds no activity alive.
        context = ctx.getApplicationContext();
        TrackController.context = context;
        // Created only once. Later calls reuse the controller and its database, but each call
        // replaces the context.
        if (TrackController.instance == null) {
            TrackController controller = new TrackController();
            controller.database = new TrackDatabase(context);
            TrackController.instance = controller;
        }
        deviceModel = Build.MODEL;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appName = String.valueOf(context.getApplicationInfo().loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
            appName = context.getPackageName();
        }
        // useAltUdid is false unless setUseAltUdid ran before, so the Android id is the default.
        udid = useAltUdid ? DeviceId.generated(context) : DeviceId.fromSdk(context);
    }

    public static synchronized void setUseAltUdid(boolean alt) {
        useAltUdid = alt;
        // Before initialize there is no context, so the choice is only stored and initialize
        // applies it.
        if (context != null) {
            udid = alt ? DeviceId.generated(context) : DeviceId.fromSdk(context);
        }
    }

    public static synchronized void startSession() {
        // A second start without a pause overwrites the start time but keeps what was collected.
        startTime = format(new Date());
        if (autoTracking) {
            send(buildUrl("start", null, null));
        }
        // Requests queued while offline go out with the next session.
        if (TrackController.instance != null) {
            // Runs even when autoTracking is off, so queued requests still go out.
            TrackController.instance.flushQueue();
        }
    }

    public static synchronized void disableTracking() {
        autoTracking = false;
    }

    /**
     * Sends the session that started at the start time, with everything collected since, and
     * clears what was collected.
     */
    public static synchronized void pauseSession(String advertisingId, String tag) {
        // Without a running session nothing is sent, and the collected data waits for the next
        // session.
        if (startTime == null) {
            return;
        }
        send(buildUrl("pause", advertisingId, tag));
        // Clearing comes after the URL is built, so the pause request still carries the data and
        // the next session starts empty.
        for (int i = 0; i < extraStrings.length; i++) {
            extraStrings[i] = null;
        }
        extraText = null;
        extraEvents = 0;
        params.clear();
        startTime = null;
    }

    public static synchronized String getStartTime() {
        return startTime;
    }

    /**
     * Restores a start time kept by the app, in the form getStartTime gives; a value in another
     * form is ignored.
     */
    public static synchronized void setStartTime(String time) {
        try {
            // Parsing and formatting again yields the exact pattern. Text that does not parse
            // leaves the start time unchanged.
            startTime = format(dateFormat().parse(time));
        } catch (ParseException e) {
            new StringBuilder("setStartTime - unreadable: ").append(time);
        }
    }

    public static synchronized void setExtraString(int index, String value) {
        // null or "" keeps the slot out of the URL.
        extraStrings[index] = value;
    }

    public static synchronized void setExtraText(String text) {
        extraText = text;
    }

    public static synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public static synchronized void markExtraEvent() {
        // The count is sent only when it is above zero and returns to zero on pause.
        extraEvents++;
    }

    private static String buildUrl(String action, String advertisingId, String tag) {
        // context is null until initialize runs, so every send needs initialize first. The fixed
        // fields come first, then the optional ones.
        Uri.Builder builder = Uri.parse(context.getString(R.string.track_server_url)).buildUpon()
                .appendPath(action)
                .appendQueryParameter("udid", udid)
                .appendQueryParameter("app", appName)
                .appendQueryParameter("version", appVersion)
                .appendQueryParameter("model", deviceModel)
                .appendQueryParameter("start", startTime)
                .appendQueryParameter("time", format(new Date()));
        if (!TextUtils.isEmpty(advertisingId)) {
            builder.appendQueryParameter("adid", advertisingId);
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.appendQueryParameter("tag", tag);
        }
        for (int i = 0; i < extraStrings.length; i++) {
            if (!TextUtils.isEmpty(extraStrings[i])) {
                // Slot i becomes parameter "e" + i, so index 3 gives e3. Empty slots are skipped,
                // which can leave gaps in the numbering.
                builder.appendQueryParameter("e" + i, extraStrings[i]);
            }
        }
        if (!TextUtils.isEmpty(extraText)) {
            builder.appendQueryParameter("text", extraText);
        }
        if (extraEvents > 0) {
            builder.appendQueryParameter("events", String.valueOf(extraEvents));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter adds and never replaces, so a key such as "udid" here gives a
            // second pair with that name.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static void send(String url) {
        // Offline URLs are kept by the controller; the next startSession flushes them.
        if (TrackController.isNetworkConnected()) {
            TrackController.startTracking(url, false);
        } else {
            TrackController.instance.queueUrl(url);
        }
    }

    private static SimpleDateFormat dateFormat() {
        // A new formatter per call shares no SimpleDateFormat state. UTC makes the text the same
        // whatever the device's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(Date date) {
        return dateFormat().format(date);
    }
}
