package async

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** The coroutine context key of the exception handler (CoroutineExceptionHandler.Key). */
object ExceptionHandlerKey {
    @JvmField val INSTANCE: CoroutineContext.Key<CoroutineExceptionHandler> = CoroutineExceptionHandler.Key
}
