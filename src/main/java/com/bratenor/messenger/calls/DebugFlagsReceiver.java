/*
 * Broadcast receiver for call debugging that reads or sets the force-relay runtime flag. It
 * accepts broadcasts only from the shell, root or this app's own uid. A set action writes
 * RuntimeFlags.forceRelay and saves the value to the "call_debug" preferences; a get action only
 * logs the current value.
 */
package com.bratenor.messenger.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import app.call.CallPlaceholder;
import app.call.RuntimeFlags;

public final class DebugFlagsReceiver extends BroadcastReceiver {
    public static final CallPlaceholder Companion = new CallPlaceholder();
    private static final String TAG = "CallDebugFlags";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        int caller = Binder.getCallingUid();
        // Only shell (2000), root (0) or this app itself may change the flags.
        if (caller != 2000 && caller != 0 && caller != android.os.Process.myUid()) {
            Log.w(TAG, "rejected: caller uid=" + caller + " is not shell/root/self");
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            // Each hash comparison is confirmed with equals, so a different action with the same
            // hash does nothing. Unknown actions are ignored.
            int hashCode = action.hashCode();
            if (hashCode != 2061480443) {
                if (hashCode == -2018869777 && action.equals("com.bratenor.messenger.DEBUG_GET_RELAY")) {
                    Log.i(TAG, "force_relay = " + RuntimeFlags.forceRelay);
                }
            } else if (action.equals("com.bratenor.messenger.DEBUG_SET_RELAY")) {
                // A missing "enabled" extra sets the flag to false.
                boolean newVal = intent.getBooleanExtra("enabled", false);
                RuntimeFlags.forceRelay = newVal;
                Context context = ctx.getApplicationContext();
                // Mode 0 is MODE_PRIVATE; apply writes asynchronously, and the in-memory flag is
                // already updated.
                SharedPreferences prefs = context.getSharedPreferences("call_debug", 0);
                prefs.edit().putBoolean("force_relay", newVal).apply();
                Log.i(TAG, "force_relay = " + newVal + " (set via adb)");
            }
        }
    }
}
