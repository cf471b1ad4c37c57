/*
 * Drives an ActionRunner toward 1 using a hand-written suspend state machine. invoke makes a fresh
 * copy through create and starts invokeSuspend at label 0. The first pass builds a spring spec and
 * calls ActionRunner.animateTo with this object as continuation. If that suspends,
 * COROUTINE_SUSPENDED is returned, and the later resume enters label 1, which only rethrows a
 * failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat4

import app.ui.dialogs.ActionRunner
import app.deadman2.Springs
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Animates [step] to 1 with a spring.
 */
class SpringAnimateCoroutine(
    private val step: ActionRunner,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SpringAnimateCoroutine(step, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as SpringAnimateCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val target = 1f
                val spec = Springs.spring(0.55f, 380f, null, 4)
                // label is advanced before animateTo, so a resumption goes to the second branch
                // instead of starting the animation again.
                this.label = 1
                if (ActionRunner.animateTo(
                        step,
                        target,
                        spec,
                        null,
                        this,
                        12
                    ) === coroutineSuspended
                ) {
                    return coroutineSuspended
                }
            }

            1 -> {
                result.throwOnFailure()
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        // A call that finishes without suspending and a resumed call both end here and return
        // Unit.
        return Unit
    }
}
