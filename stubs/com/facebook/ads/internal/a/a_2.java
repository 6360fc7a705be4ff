package com.facebook.ads.internal.a;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Audience Network internal ad action base class under its obfuscated name
 * {@code a_2} (not served), as the in-tree actions {@code d} and {@code f} extend it:
 * {@code a()}=the action type, {@code b()}=run it. {@code a(Context, String, Map)} is the step
 * they run before opening a link, a report to the ad server, which cannot be had: it does nothing.
 */
public abstract class a_2 {
    public abstract com.facebook.ads.internal.util.b.a a();

    public abstract void b();

    protected void a(Context context, String identifier, Map<String, String> extras) {
    }
}
