package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the YouTube Android Player API's internal intent helper under its obfuscated name:
 * a(Context) = the YouTube app's package, b(package) = the store page that installs or updates
 * it, a(package) = its settings page, where it is enabled.
 */
public final class bd {

    private bd() {
    }

    public static String a(Context context) {
        return "com.google.android.youtube";
    }

    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent a(String packageName) {
        return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
    }
}
