/*
 * Flips a relay flag, then mirrors the new value to the rpc_endpoint preferences and to
 * RpcRelayInterceptor's shared enabled flag.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ChatRelay
import com.bratenor.messenger.network.RpcRelayInterceptor

class RelayToggleAction(
    @JvmField val context: Context,
    @JvmField val useRelayEnabled: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        useRelayEnabled.value = !useRelayEnabled.value
        // This reads the state after the flip, so RELAY is stored when the toggle has just turned
        // on.
        val selected = if (useRelayEnabled.value) ChatRelay.RELAY else ChatRelay.DIRECT
        context.getSharedPreferences("rpc_endpoint", 0).edit().putString("selected_endpoint", selected.name).apply()
        RpcRelayInterceptor.enabled.set(useRelayEnabled.value)
    }
}
