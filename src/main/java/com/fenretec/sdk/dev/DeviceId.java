/*
 * Supplies the id the tracker sends as udid. fromSdk uses the system's Android id and falls back
 * to generated when that id is null or empty, so its result is never empty. generated makes one
 * random UUID and stores it in the default shared preferences, so later calls and launches return
 * the same value. fromCache first checks the app's own id under pref_app_id.
 */
package com.fenretec.sdk.dev;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the tracker reports: the Android id, or where the device has none a random id
 * that is kept in the preferences.
 */
public final class DeviceId {

    public static String fromSdk(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = generated(context);
        }
        return id;
    }

    /**
     * The id the app stored under pref_app_id, or the SDK's one while none is stored.
     */
    public static String fromCache(Context context) {
        String id = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_id", null);
        return TextUtils.isEmpty(id) ? fromSdk(context) : id;
    }

    /**
     * A random id made once and kept in the preferences, so that it stays the same across
     * launches.
     */
    static String generated(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("fenretec_alt_udid", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the id, so a second call in the same process reads it back instead of making
            // another.
            prefs.edit().putString("fenretec_alt_udid", id).apply();
        }
        return id;
    }
}
