package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services {@code GoogleApiClient.Builder} under its obfuscated name
 * {@code q} (not served): {@code a(r)}=addConnectionCallbacks,
 * {@code a(s)}=addOnConnectionFailedListener, {@code a(Api[, options])}=addApi,
 * {@code a(Scope)}=addScope, {@code b()}=build.
 */
public final class q {
    private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();

    public q(Context context) {
    }

    /** The client never connects, so connection callbacks are never called. */
    public q a(r callbacks) {
        return this;
    }

    public q a(final s listener) {
        failedListeners.add(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                listener.a(result);
            }
        });
        return this;
    }

    public q a(Api<?> api) {
        return this;
    }

    public <O> q a(Api<O> api, O options) {
        return this;
    }

    public q a(Scope scope) {
        return this;
    }

    public p b() {
        return new p(failedListeners);
    }
}
