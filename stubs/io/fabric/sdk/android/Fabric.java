package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for {@code Fabric} (io.fabric.sdk.android:fabric, not served). Its services cannot be
 * had: {@code with} initialises once and the kits do nothing.
 */
public final class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
