/*
 * Static display helpers with no state. They unescape backslash-u sequences, build short
 * relative-time labels and compact K/M counts, resolve sticker paths and check an icon URL's query
 * for a super-fan flag.
 */
package mobi.quarador.music.standard.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.config.ConfigManager;

public class TextFormatter {

    protected static final String TAG = TextFormatter.class.getSimpleName();

    /**
     * Replaces unicode escape sequences (backslash, 'u' and four hex digits)
     * with the characters they stand for
     */
    public static String unescapeUnicode(String signature) {

        // Null and empty input both give "".
        if (TextUtils.isEmpty(signature)) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        // Needs exactly four hex digits after backslash-u, so backslash-u-0041 becomes "A" and
        // shorter runs stay as typed.
        Pattern pt = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");
        // Leading and trailing whitespace is trimmed before matching.
        Matcher mt = pt.matcher(signature.trim());
        while (mt.find()) {
            try {
                int ch = Integer.parseInt(mt.group(1), 16);
                // An empty replacement drops the matched text without '$' or backslash handling,
                // then the character is appended by code point.
                mt.appendReplacement(buf, "");
                buf.appendCodePoint(ch);
            } catch (NumberFormatException e) {
                new StringBuilder("NumberFormatException = ").append(e);
            }

        }
        // Copies the text after the last match.
        mt.appendTail(buf);

        return buf.toString();
    }

    /**
     * Elapsed time as weeks, days, hours, minutes or seconds, e.g. 2w, 3d, 5h
     */
    public static String formatTimeAgo(final long currentTimeMillis,
                                       final long timestampMillis) {
        // A zero timestamp gives "", and a future timestamp counts as 0 elapsed, giving "0s".
        if (timestampMillis == 0) {
            return "";
        }

        // Get difference between two timestamps
        long diff = currentTimeMillis - timestampMillis;

        if (diff < 0) {
            diff = 0;
        }

        long weeksInMilli = TimeUnit.DAYS.toMillis(7);
        long daysInMilli = TimeUnit.HOURS.toMillis(24);
        long hoursInMilli = TimeUnit.MINUTES.toMillis(60);
        long minutesInMilli = TimeUnit.SECONDS.toMillis(60);

        // Only the largest nonzero unit is returned, truncated: 20 days gives "2w", 3 days 5 hours
        // "3d", 90 seconds "1m" and 800 ms "0s".
        long elapsedWeeks = diff / weeksInMilli;
        diff = diff % weeksInMilli;

        if (elapsedWeeks > 0) {
            return elapsedWeeks + "w";
        }

        long elapsedDays = diff / daysInMilli;
        diff = diff % daysInMilli;

        if (elapsedDays > 0) {
            return elapsedDays + "d";
        }

        long elapsedHours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        if (elapsedHours > 0) {
            return elapsedHours + "h";
        }

        long elapsedMinutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        if (elapsedMinutes > 0) {
            return elapsedMinutes + "m";
        }

        long elapsedSeconds = diff / 1000;

        return elapsedSeconds + "s";
    }

    public static String decodeText(String message) {
        // Returns whatever StickerUnpacker.resolveImagePath gives for the message.
        return StickerUnpacker.resolveImagePath(message);
    }

    /**
     * Truncates, not rounds, and shows a decimal only from 1K up to 10K and from 1M up to 10M.
     * 1250 gives "1.2K", 1999 "1.9K", 1050 "1K", 15600 "15K", 2340000 "2.3M" and 25000000 "25M".
     * Negative counts print unchanged.
     */
    public static String formatCount(int count) {
        String display;

        // less than 1K
        if (count < 1000) {
            display = String.valueOf(count);
        }
        // 1K ~ < 10K
        else if (count < 10000) {
            // 0 ~ 999
            int remaining = count % 1000;
            // remaining 0 ~ 9, remaining / 100 : 0
            // remaining 10 ~ 99, remaining / 100 : 0
            // remaining 100 ~ 999, remaining / 100 : 1 ~ 9
            int d2 = remaining / 100;
            int d1 = count / 1000;

            if (d2 > 0) {
                display = String.valueOf(d1 + "." + d2 + "K");
            } else {
                display = String.valueOf(d1 + "K");
            }
        }
        // 10K ~ < 1M
        else if (count < 1000000) {
            int d1 = count / 1000;
            display = String.valueOf(d1 + "K");
        }
        // 1M ~ < 10M
        else if (count < 10000000) {
            // 0 ~ 999999
            int remaining = count % 1000000;
            // remaining 0 ~ 99999, remaining / 100000 : 0
            // remaining 100000 ~ 999999, remaining / 100000 : 1 ~ 9
            int d2 = remaining / 100000;
            int d1 = count / 1000000;

            if (d2 > 0) {
                display = String.valueOf(d1 + "." + d2 + "M");
            } else {
                display = String.valueOf(d1 + "M");
            }
        }
        else { // >10M
            int d1 = count / 1000000;
            display = String.valueOf(d1 + "M");
        }
        return display;
    }

    public static boolean isSuperFanIcon(String iconUrl) {
        boolean superFan = false;
        // The icon never counts as super fan while subscriptions are disabled in config.
        if (ConfigManager.config.subscriptionConfig.enable) {
            try {
                Uri uri = Uri.parse(iconUrl);
                String param = uri.getQueryParameter("superfan");
                // The superfan query value must equal "true" ignoring case; a missing value gives
                // false.
                if (!TextUtils.isEmpty(param) && param.equalsIgnoreCase("true")) {
                    return true;
                }
            } catch (Exception e) {
                // A null URL or a query that cannot be read ends here, is logged, and yields
                // false.
                Log.e(TAG, "checkSuperFanByIcon url: " + iconUrl);
                Log.e(TAG, "checkSuperFanByIcon Exception: " + e);
            }
        }
        return superFan;
    }
}
