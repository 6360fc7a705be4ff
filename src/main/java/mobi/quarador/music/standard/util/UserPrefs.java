/*
 * Stores user attributes in the app's default SharedPreferences under the keys "gender", "ageStr",
 * "authSrc", "admin" and "isArtist". Each setter writes with commit, which saves synchronously on
 * the calling thread; the returned success flag is ignored. The two getters return "UNKNOWN" when
 * nothing was stored.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class UserPrefs {

    public static void setGender(Context ctx, String gender) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("gender", gender).commit();
    }

    public static String getGender(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("gender", "UNKNOWN");
    }

    public static void setAgeStr(Context ctx, String ageStr) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("ageStr", ageStr).commit();
    }

    public static String getAgeStr(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("ageStr", "UNKNOWN");
    }

    public static void setAuthSrc(Context ctx, String authSrc) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("authSrc", authSrc).commit();
    }

    public static void setAdmin(Context ctx, boolean isAdmin) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("admin", isAdmin).commit();
    }

    /** The same "isArtist" flag that SysApplication.setArtist keeps. */
    public static void setArtist(Context ctx, boolean isArtist) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("isArtist", isArtist).commit();
    }
}
