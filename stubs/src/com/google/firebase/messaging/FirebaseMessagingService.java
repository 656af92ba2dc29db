// Stand-in for Firebase Cloud Messaging FirebaseMessagingService: a message arrives as a started intent's string extras.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any started intent with extras becomes a message here, whatever its action, unlike the
        // real service.
        if (intent != null && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            new Thread(() -> {
                onMessageReceived(message);
                stopSelf(startId);
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
