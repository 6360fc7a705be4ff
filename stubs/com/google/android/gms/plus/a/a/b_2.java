package com.google.android.gms.plus.a.a;

/**
 * Stand-in for the Google+ {@code Person.AgeRange} model under its obfuscated name {@code b_2}
 * (play-services-plus, not served): {@code d()} and {@code e()} are the two bounds
 * (getMin / getMax).
 */
public interface b_2 {
    int d();

    int e();
}
