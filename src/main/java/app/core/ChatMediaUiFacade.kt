@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

/**
 * The media helpers that other screens call as ChatMediaUi.*: the Result helpers of the
 * compiled coroutine bodies (a failed step is kept as a Result failure value).
 */
object ChatMediaUi {
    // Rethrows the exception held by a failure value; any other value passes.
    @JvmStatic
    fun throwIfFailure(value: Any?) {
        if (value is Result.Failure) throw value.exception
    }

    @JvmStatic
    fun throwOnFailure(value: Any?) = throwIfFailure(value)

    // Wraps an exception as a failure value, the form Result keeps it in.
    @JvmStatic
    fun toFailure(exception: Throwable): Any = createFailure(exception)

    @JvmStatic
    fun createFailure(exception: Throwable): Any = kotlin.createFailure(exception)
}
