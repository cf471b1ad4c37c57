/*
 * Collects PaidMessages.requestEventsView into a ToastNotifier built with the context, and
 * suspends for as long as that flow runs.
 */
package app.chat.ui

import android.content.Context
import app.chat.PaidMessages
import app.call.ToastNotifier
import kotlinx.coroutines.CoroutineScope

class AwaitCameraCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PaidMessages.requestEventsView.collect(ToastNotifier(2, this.context))
    }
}
