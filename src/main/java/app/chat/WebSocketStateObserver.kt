package app.chat

import android.content.Context
import app.call.ToastNotifier
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Block that collects the web socket's state for as long as it runs. */
fun observeWebSocketStateBlock(
    context: Context,
    manager: WebSocketManager,
): suspend CoroutineScope.() -> Unit = {
    // A block or unblock reaches the node at once, not only at the next connection.
    launch { BlockList.addressFlow.collect(RulesChangeCollector(manager, context)) }
    manager.state.collect(ToastNotifier(1, context))
}

/** The session job NoraApp launches: runs [observeWebSocketStateBlock] until the session ends. */
class WebSocketStateObserver(private val context: Context, private val manager: WebSocketManager) {
    suspend fun run() = kotlinx.coroutines.coroutineScope { observeWebSocketStateBlock(context, manager)(this) }
}

/** Syncs the rules on each change of the collected flow (the block list) while [state] is connected (kind 6 of the listed app.websocket.flow.ConnectionStateCollector). */
class RulesChangeCollector(val state: WebSocketManager, val target: Context) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The emitted value is ignored, and rules sync only while the socket reports
        // connected.
        if (state.state.value == WsState.CONNECTED) {
            RulesSync.syncRules(target, false)
        }
    }
}
