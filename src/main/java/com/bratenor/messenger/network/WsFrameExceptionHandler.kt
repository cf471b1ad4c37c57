/*
 * Acts as a CoroutineExceptionHandler that logs an uncaught exception's class name and message,
 * then passes the exception to ErrorReporter under the "ws.frame.handler" key with no extra
 * fields.
 */
package com.bratenor.messenger.network

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import diagnostics.ErrorReporter

/**
 * Logs uncaught exceptions from the frame handler and reports them
 * to AppTracker.
 */
private class WsFrameExceptionHandler(
    private val manager: WebSocketManager,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("WsMgr", "ws frame handler failed: ${exception::class.java.simpleName}: ${exception.message}")
        // runCatching discards any failure from reporting, so the handler itself does not throw
        // while handling an exception.
        runCatching {
            ErrorReporter.report(
                "ws.frame.handler",
                exception,
                emptyMap(),
            )
        }
    }
}
