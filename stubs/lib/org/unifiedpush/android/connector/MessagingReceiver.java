// Stand-in for the UnifiedPush connector's receiver base (not served by any registry here): it
// turns a distributor's broadcast into onNewEndpoint, onMessage or onUnregistered.
package org.unifiedpush.android.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessagingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String instance = intent.getStringExtra("token");
        String action = intent.getAction();
        // Only these three actions are handled. A REGISTRATION_FAILED broadcast is ignored, unlike
        // the UnifiedPush connector, which calls onRegistrationFailed.
        if ("org.unifiedpush.android.connector.NEW_ENDPOINT".equals(action)) {
            String endpoint = intent.getStringExtra("endpoint");
            if (endpoint != null) {
                onNewEndpoint(context, endpoint, instance);
            }
        } else if ("org.unifiedpush.android.connector.MESSAGE".equals(action)) {
            byte[] message = intent.getByteArrayExtra("bytesMessage");
            if (message == null && intent.getStringExtra("message") != null) {
                message = intent.getStringExtra("message").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            if (message != null) {
                onMessage(context, message, instance);
            }
        } else if ("org.unifiedpush.android.connector.UNREGISTERED".equals(action)) {
            onUnregistered(context, instance);
        }
    }

    public void onNewEndpoint(Context context, String endpoint, String instance) {
    }

    public void onMessage(Context context, byte[] message, String instance) {
    }

    public void onUnregistered(Context context, String instance) {
    }
}
