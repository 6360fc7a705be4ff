package com.uservoice.uservoicesdk.a;

import android.content.Context;

/**
 * Stand-in for UserVoice's analytics {@code Babayaga} under its obfuscated name {@code a.a_2}
 * (uservoice-android-sdk 1.2.x, not served). Its analytics server cannot be had: {@code a(Context)}
 * (init) starts nothing.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Context context) {
    }
}
