package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ {@code Plus} entry point under its obfuscated name {@code c_2}
 * (play-services-plus, not served); the fields are in {@link Plus}.
 */
public final class c_2 extends Plus {
    private c_2() {
    }
}
