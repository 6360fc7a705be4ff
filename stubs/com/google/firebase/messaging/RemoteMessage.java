package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for Firebase {@code RemoteMessage} (firebase-messaging of the era, not served), with
 * the obfuscated fields the code reads: {@code a}=the message bundle, {@code b}=the data map that
 * the code fills from it.
 */
public final class RemoteMessage {
    public Bundle a;
    public Map<String, String> b;

    public RemoteMessage(Bundle bundle) {
        this.a = bundle;
    }
}
