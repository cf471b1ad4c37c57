// Stand-in for HMS Push Kit's service base (not served by any registry here). There is no HMS Core:
// nothing calls these methods but the app's own code and tests, which hand a message in.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
