/*
 * Persists the relay choice the same way RelayToggleAction does, but sets the flag to the switch's
 * reported value instead of flipping it.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ChatRelay
import com.bratenor.messenger.network.RpcRelayInterceptor

class RelayToggleCallback(@JvmField val context: Context, @JvmField val useRelayEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        useRelayEnabled.value = visible
        val selected = if (visible) ChatRelay.RELAY else ChatRelay.DIRECT
        // apply writes the preference asynchronously; the interceptor flag is set right away
        // regardless.
        context.getSharedPreferences("rpc_endpoint", 0).edit().putString("selected_endpoint", selected.name).apply()
        RpcRelayInterceptor.enabled.set(visible)
    }
}
