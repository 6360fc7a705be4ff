/*
 * Stand-in for Firebase {@code FirebaseInstanceId} (firebase-iid of the era; the served 19.x drops
 * FirebaseInstanceIdService, so the pair is stood in). The Firebase servers cannot be had, so the
 * token is made here: on the app's first start (FirebaseInitProvider) a random token is issued,
 * kept for the install in the library's preferences, and its refresh is handed to the app's
 * instance-id service (the INSTANCE_ID_EVENT of the manifest), as the real one does.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private SharedPreferences store;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The install's token; null before the library has started. */
    public String getToken() {
        // Only reads what start stored; the real getToken also begins a background fetch when no
        // token exists yet.
        return store == null ? null : store.getString("token", null);
    }

    /** Starts the library for the app: a token for a new install, whose refresh the app's service hears. */
    public static void start(Context context) {
        instance.store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        if (instance.getToken() != null) {
            return;
        }
        instance.store.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(refresh, 0);
        if (service != null) {
            context.startService(refresh.setClassName(context, service.serviceInfo.name));
        }
    }
}
