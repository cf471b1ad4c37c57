/*
 * Checks that DebugFlagsReceiver sets RuntimeFlags.forceRelay at once and stores it under
 * force_relay in the "call_debug" preferences.
 */
package com.bratenor.messenger.calls

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.call.RuntimeFlags
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The debug receiver switches forced relay at once and keeps it for the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugFlagsReceiverTest {
    @Test
    fun setRelayTogglesTheFlagAndPersistsIt() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val prefs = context.getSharedPreferences("call_debug", Context.MODE_PRIVATE)
        val receiver = DebugFlagsReceiver()
        // The action string and the boolean "enabled" extra are what the receiver reads.
        receiver.onReceive(context, Intent("com.bratenor.messenger.DEBUG_SET_RELAY").putExtra("enabled", true))
        assertTrue(RuntimeFlags.forceRelay)
        assertTrue(prefs.getBoolean("force_relay", false))
        // A missing extra turns forced relay off.
        receiver.onReceive(context, Intent("com.bratenor.messenger.DEBUG_SET_RELAY"))
        assertFalse(RuntimeFlags.forceRelay)
        // The default of true means this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("force_relay", true))
    }
}
