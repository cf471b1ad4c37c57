/*
 * Receives HMS push callbacks. A refreshed token is passed to PushRegistrar, and each incoming
 * message's data map goes to PushHandler tagged "hms".
 */
package com.bratenor.messenger.push;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

import pushcore.HmsMessagingServiceCompanion;
import app.push.PushHandler;
import app.push.PushRegistrar;

import app.text.StringUtils;

import java.util.Collections;

public final class HmsMessagingService extends HmsMessageService {
    public static final HmsMessagingServiceCompanion Companion = new HmsMessagingServiceCompanion();

    @Override
    public void onNewToken(String str) {
        // A null, empty or whitespace-only token is dropped without logging or registering.
        if (str == null || StringUtils.isBlank(str)) {
            return;
        }
        Log.i("HMS", "HMS token refreshed");
        PushRegistrar.INSTANCE.registerHmsToken(this, str);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map dataOfMap;
        Map map;
        // A null message or a message without a data map still reaches PushHandler, as an empty
        // map, so the handler never gets null.
        if (remoteMessage == null) {
            dataOfMap = null;
        } else {
            dataOfMap = remoteMessage.getDataOfMap();
        }
        if (dataOfMap == null) {
            map = Collections.emptyMap();
        } else {
            map = dataOfMap;
        }
        PushHandler.handlePush(this, "hms", map);
    }
}
