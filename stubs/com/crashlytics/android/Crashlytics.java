package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (com.crashlytics.sdk.android:crashlytics, not served). Crash
 * reporting cannot be had: the kit is made and handed to Fabric, and reports nothing.
 */
public final class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
