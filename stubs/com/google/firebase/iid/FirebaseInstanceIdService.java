/*
 * Stand-in for Firebase {@code FirebaseInstanceIdService} (firebase-iid of the era; in no served
 * version): each start of the service (the INSTANCE_ID_EVENT of the manifest) is handed to
 * {@link #onTokenRefresh()}.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on the main thread here, where the real service calls onTokenRefresh on a worker
        // thread.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
