@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package crash

import kotlin.coroutines.CoroutineContext

object CrashHandlers {
    /** Hands an exception no coroutine handler took to the platform's handlers and the thread's uncaught-exception handler. */
    @JvmStatic
    fun handleUncaught(context: CoroutineContext, error: Throwable) = kotlinx.coroutines.internal.handleUncaughtCoroutineException(context, error)
}
