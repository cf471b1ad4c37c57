// Stand-in for Firebase Cloud Messaging's service base (not served by any registry here). There is
// no Google Play services connection: nothing calls these methods but the app's own code and tests,
// which hand a message in as FCM would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
