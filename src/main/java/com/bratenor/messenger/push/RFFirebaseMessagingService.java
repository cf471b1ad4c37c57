/*
 * Receives FCM callbacks. A refreshed token goes to PushRegistrar, and each message's string data
 * goes to PushHandler tagged "fcm". When the message has no data map yet, one is first built from
 * its raw bundle.
 */
package com.bratenor.messenger.push;

import android.os.BaseBundle;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import app.push.PushHandler;
import app.push.PushRegistrar;
import pushcore.RFFirebaseMessagingServiceCompanion;

import app.util3.CommonUtils;

import kotlinx.coroutines.CoroutineScope;

public final class RFFirebaseMessagingService extends FirebaseMessagingService {
    public static final RFFirebaseMessagingServiceCompanion Companion = new RFFirebaseMessagingServiceCompanion();

    @Override
    public void onNewToken(String s) {
        // A null token fails this check before anything is logged or registered.
        CommonUtils.checkParameterNotNull(s, "token");
        Log.i("FCM", "FCM token refreshed");
        PushRegistrar.INSTANCE.registerFcmToken(this, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        CoroutineScope ioDispatcher = PushHandler.scope;
        // The map built here is stored back in message.data, so later reads of the same message
        // skip the rebuild.
        if (message.data == null) {
            ArrayMap<String, String> data = new ArrayMap<>(0);
            BaseBundle bundle = message.bundle;
            // Copy only the string payload entries, leaving out the transport's own keys.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-string values are skipped. For example,
                // {"from":"x","body":"hi","google.message_id":"m"} becomes {"body":"hi"}.
                if (value instanceof String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, (String) value);
                    }
                }
            }
            message.data = data;
        }
        ArrayMap<String, String> data = message.data;
        // After the rebuild above, data should not be null here, and the check fails fast if it
        // is.
        CommonUtils.checkNotNullWithSuffix(data, "getData(...)");
        PushHandler.handlePush(this, "fcm", data);
    }
}
