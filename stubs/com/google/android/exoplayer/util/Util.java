package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.util.Util: only getUserAgent, which the
 * code calls.
 */
public final class Util {

    private Util() {
    }

    /** "appName/versionName (Linux;Android release)", the User-Agent sent with stream requests. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // Ends at the Android release; ExoPlayer's version also appends its own library name and
        // version.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
