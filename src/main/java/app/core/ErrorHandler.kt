package app.core

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Logs a coroutine's uncaught failure instead of letting it crash the process; [kind] names the scope. */
class ErrorHandler(private val kind: Int) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("ErrorHandler", "uncaught in scope $kind", exception)
    }
}
