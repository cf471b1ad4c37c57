@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.content.Context
import com.google.android.gms.tasks.Task
import java.io.Closeable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/** Closing, collecting and awaiting helpers shared by the compiled coroutine bodies. */
object CloseHelper {
    // The application context, kept for code that runs without one at hand.
    @JvmField
    var appContext: Context? = null

    // Closes the resource after a block: an exception from close is added to the block's
    // exception, or thrown when the block ended normally.
    @JvmStatic
    fun closeFinally(resource: Closeable?, cause: Throwable?) = resource.closeFinally(cause)

    @JvmStatic
    fun closeWith(resource: Closeable?, cause: Throwable?) = resource.closeFinally(cause)

    @JvmStatic
    fun closeSuppressed(resource: Closeable?, cause: Throwable?) = resource.closeFinally(cause)

    // The initial capacity of a hash map that holds [expectedSize] entries without rehashing.
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = kotlin.collections.mapCapacity(expectedSize)

    @JvmStatic
    fun createJson(builderAction: (JsonBuilder) -> Any?): Json = Json { builderAction(this) }

    @JvmStatic
    fun createScope(builderAction: (JsonBuilder) -> Any?): Json = createJson(builderAction)

    @JvmStatic
    suspend fun <T> collect(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

    // Suspends until the task completes; a failed task throws its exception, a cancelled one
    // cancels the caller.
    @JvmStatic
    suspend fun <T> await(task: Task<T>): T {
        if (task.isComplete) {
            val e = task.exception
            if (e != null) throw e
            if (task.isCanceled) throw kotlinx.coroutines.CancellationException("Task $task was cancelled normally.")
            return task.result
        }
        return suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener { done ->
                val e = done.exception
                when {
                    e != null -> cont.resumeWithException(e)
                    done.isCanceled -> cont.cancel()
                    else -> cont.resume(done.result)
                }
            }
        }
    }
}
