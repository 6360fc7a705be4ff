package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services {@code Preconditions} under its obfuscated name {@code d}
 * (not served under this name): hands on to the served {@link Preconditions}.
 * {@code a(String)}=checkNotEmpty, {@code b(boolean, Object)}=checkArgument.
 */
public final class d {
    public static String a(String string) {
        return Preconditions.checkNotEmpty(string);
    }

    public static void b(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }
}
