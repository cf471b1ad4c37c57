package app.chat

import android.content.Context
import app.call.ToastNotifier
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope

/** Block that collects the web socket's state for as long as it runs. */
fun observeWebSocketStateBlock(
    context: Context,
    manager: WebSocketManager,
): suspend CoroutineScope.() -> Unit = {
    manager.state.collect(ToastNotifier(1, context))
}

/** The session job NoraApp launches: runs [observeWebSocketStateBlock] until the session ends. */
class WebSocketStateObserver(private val context: Context, private val manager: WebSocketManager) {
    suspend fun run() = kotlinx.coroutines.coroutineScope { observeWebSocketStateBlock(context, manager)(this) }
}
