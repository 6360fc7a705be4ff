package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services {@code GoogleApiClient.OnConnectionFailedListener} under its
 * obfuscated name {@code s} (not served): {@code a(ConnectionResult)}=onConnectionFailed.
 */
public interface s {
    void a(ConnectionResult result);
}
