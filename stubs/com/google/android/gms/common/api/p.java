package com.google.android.gms.common.api;

import java.util.List;

/**
 * Stand-in for Google Play services {@code GoogleApiClient} under its obfuscated name {@code p}
 * (not served), as built by {@link q}; the work is in {@link GoogleApiClient}.
 */
public final class p extends GoogleApiClient {
    p(List<OnConnectionFailedListener> failedListeners) {
        super(failedListeners);
    }
}
