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
