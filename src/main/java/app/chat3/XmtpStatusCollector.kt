/*
 * Feeds each AntiSpam.changeCount emission into a ConnectionStateCollector built from the caller's
 * scope and the view model.
 */
package app.chat3

import app.chat.AntiSpam
import app.websocket.flow.ConnectionStateCollector
import kotlinx.coroutines.CoroutineScope

internal class XmtpStatusCollector(private val viewModel: ChatViewModel2) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends the caller until the flow completes or its coroutine is cancelled.
        AntiSpam.changeCount.collect(ConnectionStateCollector(scope, viewModel))
    }
}
