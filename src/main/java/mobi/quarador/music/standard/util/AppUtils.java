/*
 * Static helpers for caller-class logging, widening a view's touch area and turning date-time text
 * into epoch milliseconds. Both logging methods run only while sDebug is set. They fall back from
 * getEnclosingClass to a SecurityManager-based resolver and then to a stack trace element. Date
 * parsing goes through one shared formatter whose time zone is reset on every call.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AppUtils {

    protected static final String TAG = AppUtils.class.getSimpleName();

    private static boolean sDebug = true;
    /**
     * Shared by every parseDateToMillis call; the pattern expects a year-month-day date, then
     * 24-hour time with seconds.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private AppUtils() {

    }

    public static void logCallerClass() {
        if (sDebug) {
            String log = "";
            Class clz = new Object().getClass().getEnclosingClass();

            if (clz != null) {
                log += clz.getSimpleName();
            } else {
                try {
                    log += new CallerClassResolver().getCallerClassName();
                } catch (Exception e) {
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    // ignore warning
                    log += stackTraceElements[2].getClassName();
                }
            }
        }
    }

    /**
     * Same lookup as logCallerClass, but it puts "prefix:" in front when prefix is non-empty and
     * uses CallerClassResolverAlt.
     */
    public static void logCallerWithPrefix(String prefix) {
        if (sDebug) {
            String log = "";
            if (TextUtils.isEmpty(prefix)) {
                log = "";
            } else {
                log = prefix + ":";
            }

            Class clz = new Object().getClass().getEnclosingClass();

            if (clz != null) {
                log += clz.getSimpleName();
            } else {
                try {
                    log += new CallerClassResolverAlt().getCallerClassName();
                } catch (Exception e) {
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    // ignore warning
                    log += stackTraceElements[2].getClassName();
                }
            }
        }
    }

    public static void expandTouchArea(final View bigView, final int top,
                                       final int left, final int bottom, final int right) {
        // The cast requires bigView's parent to be a View. Posting defers the work until the
        // parent's queue runs.
        final View smallView = (View) bigView.getParent();
        smallView.post(new ExpandTouchTask(bigView, top, left, bottom, right, smallView));
    }

    public static void expandTouchAreaDp(final View bigView, int top, int left,
                                         int bottom, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels by density and truncates, e.g. density 2.0 turns top 8 into 16 px;
        // the right edge always grows by 10 dp.
        expandTouchArea(bigView, (int) (top * density),
                (int) (left * density), (int) (bottom * density),
                (int) (10 * density));
    }

    public static long parseDateToMillis(String dateStr, String rawZone) {
        long dateMillis;
        // The zone is set before each parse because the formatter is shared; an id TimeZone does
        // not know falls back to GMT.
        sDateFormat.setTimeZone(TimeZone.getTimeZone(rawZone));
        try {
            dateMillis = sDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text yields 0.
            dateMillis = 0L;
        }
        return dateMillis;
    }
}
