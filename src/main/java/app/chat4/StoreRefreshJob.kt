/*
 * A coroutine body that collects the store's state flow into a ToastNotifier built with 3 and the
 * context. invoke builds a fresh instance through create and starts it with Unit. label records
 * how far the body has run, so a resume after suspension lands in the right branch.
 */
package app.chat4

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import app.call.ToastNotifier
import app.chat3.ChatViewModel2

class StoreRefreshJob(
    val store: ChatViewModel2,
    val context: Context,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * 0 before the first run and 1 once collection has started. Any other value is rejected.
     */
    var label: Int = 0

    /**
     * Copies store and context into a new instance bound to the given completion; the value
     * argument is unused.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        return StoreRefreshJob(
            store,
            context,
            completion as Continuation<Any?>
        )
    }

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Unit>
    ): Any? {
        return (create(scope, completion)
            as StoreRefreshJob).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                // Set before collect so that a resume after suspension goes to branch 1.
                label = 1
                // Returning the suspended marker hands control back until collection resumes this
                // job.
                if (store.state.collect(ToastNotifier(3, context), this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> throw IllegalStateException(
                "call to 'resume' before 'invoke' with coroutine"
            )
        }
        // collecting the flow never completes normally
        throw KotlinNothingValueException()
    }
}
