package com.devbrackets.android.exomedia.c;

import java.util.Locale;

/**
 * Stand-in for ExoMedia 3's TimeFormatUtil under its obfuscated name: a(long) = formatMs.
 */
public final class i {

    private i() {
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on; negative times show as 0:00. */
    public static String a(long milliseconds) {
        if (milliseconds < 0) {
            return "0:00";
        }
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / 60000) % 60;
        long hours = milliseconds / 3600000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
