package app.bootstrap

import app.chat.AddressUtils
import app.chat.AntiSpam
import app.chat.PaidMessages
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Maps server-side send errors to user-visible messages. Rate-limit and
 * timestamp-skew errors are surfaced at most once per 10 s. Errors with a
 * restricted status are recorded on the local message row and surfaced.
 */
class SendErrorHandler(private val rateLimitState: Ref.LongRef, private val app: NoraApp, private val scope: CoroutineScope) : FlowCollector<WebSocketManager.SendError> {
    override suspend fun emit(value: WebSocketManager.SendError) = handleSendError(value)

    suspend fun handleSendError(sendError: WebSocketManager.SendError) {
        // Rate-limit / clock-skew errors: surfaced at most once per 10 s,
        // the local row is left unchanged.
        if (sendError.code == "RATE_LIMITED" || sendError.code == "TIMESTAMP_SKEW") {
            val now = System.currentTimeMillis()
            // A fresh LongRef holds 0, so the first error passes. With the last shown at 1 000 ms,
            // an error at 11 001 passes and one at 11 000 does not.
            if (now - rateLimitState.element > 10_000L) {
                // The stamp moves even when errorMessageFor returns null, so the window still
                // applies.
                rateLimitState.element = now
                AntiSpam.errorMessageFor(app, sendError.code)
                    ?.let { scope.launch(Dispatchers.Main, block = ToastPresenter(app, it, null) as suspend CoroutineScope.() -> Unit) }
            }
            // Returning keeps these codes off the restricted-status path and the local row
            // untouched.
            return
        }
        // Restricted-status errors: record the code on the local row and
        // surface the message.
        if (sendError.code !in AddressUtils.restrictedStatuses) return
        // A failed status write still lets the message below be surfaced.
        runCatching {
            AppDatabase.getInstance(app).messageDao()
                .setSendError(sendError.clientMsgId, sendError.code)
        }
        AntiSpam.errorMessageFor(app, sendError.code)?.let {
            scope.launch(Dispatchers.Main, block = ToastPresenter(app, it, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
