package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Google Play services {@code GoogleApiClient.ConnectionCallbacks} under its
 * obfuscated name {@code r} (not served): {@code a(Bundle)}=onConnected,
 * {@code a(int)}=onConnectionSuspended.
 */
public interface r {
    void a(Bundle connectionHint);

    void a(int cause);
}
