package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for UserVoice's {@code Session} under its obfuscated name {@code i}
 * (uservoice-android-sdk 1.2.x, not served): {@code a}=the instance, {@code a()}=getInstance,
 * {@code b}=config, {@code a(Context, name, email)} stores the user's identity,
 * {@code d(Context)}=the session's preferences.
 */
public final class i {
    public static i a;

    public a_2 b;

    public static i a() {
        if (a == null) {
            a = new i();
        }
        return a;
    }

    public void a(Context context, String name, String email) {
        SharedPreferences.Editor editor = d(context).edit();
        editor.putString("user_email", email);
        editor.putString("user_name", name);
        editor.commit();
    }

    public SharedPreferences d(Context context) {
        return context.getSharedPreferences("uv_session", Context.MODE_PRIVATE);
    }
}
