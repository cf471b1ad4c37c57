/*
 * Moves a drag point by values derived from timestamp, turns it into an angle around
 * rotator.center, and passes a ClockHandAnimation guarded by the hand state's mutex to u9.n0_2.o.
 * create copies the captured rotator and timestamp into a fresh instance, and invoke starts it at
 * label 0. Label 1 is where execution resumes after suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class RotationTracker(
    @JvmField val rotator: IncomingCall,
    @JvmField val timestamp: Long,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (sg.c0_2, Continuation<Any?>) -> Any? {

    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return RotationTracker(rotator, timestamp, completion as Continuation<Any?>)
    }

    override fun invoke(p1: sg.c0_2, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as RotationTracker).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED

        return when (label) {
            0 -> {
                result.getOrThrow()
                rotator.offsetX += x2.c_2.e(timestamp)
                rotator.offsetY += x2.c_2.f(timestamp)
                val handSelector = rotator.state
                val center = rotator.center
                // center packs x in its high 32 bits and y in its low 32 bits. With a center of
                // (100, 200) and offsets of (150, 150), x is 50 and y is -50.
                val x = rotator.offsetX - (center shr 32).toInt()
                val y = rotator.offsetY - (center and 0xffffffffL).toInt()
                // Angle of the drag point around the center, wrapped into [0, 2π)
                val clockAngle = java.lang.Math.atan2(y.toDouble(), x.toDouble()).toFloat() - 1.5707964f
                // Continuing the example, atan2 gives -0.785, subtracting π/2 gives -2.356, and
                // adding 2π yields 3.927.
                val finalAngle = if (clockAngle < 0f) clockAngle + 6.2831855f else clockAngle
                // This is set before the suspending call so that a resume enters branch 1.
                label = 1
                val animation = ClockHandAnimation(handSelector, finalAngle, false, null)
                val request = f1.y1(f1.v1_2.UserInput, handSelector.mutex, animation, null)
                val awaited = u9.n0_2.o(request, this)
                if (awaited == suspended) suspended else Unit
            }
            1 -> {
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
