package com.google.android.youtube.player.internal;

import android.content.Context;

/**
 * Stand-in for the YouTube Android Player API's error-dialog strings under its obfuscated name:
 * b/c/d = title, message and button for a missing YouTube app, e/f/g for a disabled one, h/i/j
 * for one that needs an update.
 */
public class ak {

    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;
    public final String j;

    public ak(Context context) {
        b = "YouTube app missing";
        c = "Install the YouTube app to play videos.";
        d = "Install";
        e = "YouTube app disabled";
        f = "Enable the YouTube app to play videos.";
        g = "Enable";
        h = "YouTube app out of date";
        i = "Update the YouTube app to play videos.";
        j = "Update";
    }
}
