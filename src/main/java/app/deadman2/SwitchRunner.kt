package app.deadman2

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Runs [animation] on [animatable] starting at [startTime], passing each frame to [block].
 * The animatable's run is always ended, also when cancelled.
 */
internal fun runSwitch(
    animatable: e1.e_2,
    initialVelocity: Any?,
    animation: e1.k_2,
    startTime: Long,
    block: ((e1.e_2) -> Unit)?
): suspend () -> e1.l_2 = {
    try {
        animatable.c.c = animatable.a.a.invoke(initialVelocity) as e1.t_2
        animatable.e.value = animation.g()
        animatable.d.value = true
        val state = animatable.c
        // The end state starts from the current value and velocity, with no finish time recorded
        // yet.
        val endState = e1.o_2(state.a, state.b.value, e1.f_2.j(state.c), state.d, Long.MIN_VALUE, state.f)
        val clampingNeeded = Ref.BooleanRef()
        // Kind 0 sets clampingNeeded when a frame had to adjust the value.
        e1.f_2.d(endState, animation, startTime, SwitchActions(animatable, endState, block, clampingNeeded, 0))
        // 1 when a bound was reached, 2 when the animation finished
        val endReason = if (clampingNeeded.element) 1 else 2
        e1.e_2.b(animatable)
        e1.l_2(endState, endReason)
    } catch (e: CancellationException) {
        // The run is ended on cancellation too, and the exception is rethrown so cancellation
        // still propagates.
        e1.e_2.b(animatable)
        throw e
    }
}
