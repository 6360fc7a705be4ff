package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase {@code FirebaseMessagingService} (firebase-messaging of the era; the served
 * 20.x has another RemoteMessage): each start of the service (the MESSAGING_EVENT of the
 * manifest) is handed to {@link #onMessageReceived(RemoteMessage)} with the intent's extras as
 * the message.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // Called on the main thread here, where the real service delivers messages on a worker
        // thread.
        onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
