// Stand-in for Firebase Cloud Messaging's message (not served by any registry here): the extras
// Bundle as delivered, and the data map that the receiving service builds from it once.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

public final class RemoteMessage {
    public final Bundle bundle;
    public ArrayMap<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
