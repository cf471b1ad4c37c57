// Stand-in for Firebase Cloud Messaging's token API (not served by any registry here). Without
// Google Play services no token can be had: the task fails, as it does on a device without them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return com.google.android.gms.tasks.Tasks.forException(new IllegalStateException("Firebase Cloud Messaging is not available in this build"));
    }
}
