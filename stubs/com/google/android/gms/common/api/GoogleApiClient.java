package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services {@code GoogleApiClient} (play-services-base of the Google+
 * era, not served), under the obfuscated member names the code calls: {@code e()}=connect,
 * {@code f()}=blockingConnect, {@code g()}=disconnect, {@code i()}=isConnected,
 * {@code j()}=isConnecting. Google Play services cannot be had, so a client never connects: each
 * connect reports SERVICE_MISSING to the failure listeners on the main thread, as the real client
 * does on a device without Play services.
 */
public class GoogleApiClient {
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        this.failedListeners = failedListeners;
    }

    public void e() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionResult result = f();
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }

    public ConnectionResult f() {
        return new ConnectionResult(ConnectionResult.SERVICE_MISSING);
    }

    public void g() {
    }

    public boolean i() {
        return false;
    }

    public boolean j() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** {@code a(..)}=addApi / addScope, {@code b()}=build. */
    public static final class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        /** The client never connects, so connection callbacks are never called. */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder a(Api<?> api) {
            return this;
        }

        public Builder a(Scope scope) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(failedListeners);
        }
    }
}
