/*
 * Listens to XMTP events from the app's WebSocketManager and shows a short toast for each event
 * whose ok flag is false. The toast text is errorMessage, or kind when errorMessage is null.
 * collectXmtpEvents suspends for as long as the flow is collected.
 */
package app.chat4

import android.content.Context
import android.widget.Toast
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend fun collectXmtpEvents(context: Context) {
    // applicationContext is cast to NoraApp, so any other Application class throws
    // ClassCastException.
    val nora = context.applicationContext as NoraApp
    nora.wsManager.xmtpEvents.collect(XmtpEventHandler(context))
}

/** Tells the user when an XMTP send or the XMTP session reports a failure. */
internal class XmtpEventHandler(private val context: Context) : FlowCollector<WebSocketManager.XmtpEvent> {
    override suspend fun emit(value: WebSocketManager.XmtpEvent) {
        if (value.ok) return
        // The toast is shown on Dispatchers.Main, so emit can run on any dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, value.errorMessage ?: value.kind, Toast.LENGTH_SHORT).show()
        }
    }
}
