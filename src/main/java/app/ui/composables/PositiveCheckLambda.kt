/*
 * Turns a float state into a no-argument predicate that reads the state again on each call, so
 * callers always get the current value's sign.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.runtime.FloatState as AnimatedFloatState
import kotlin.jvm.internal.Lambda

/** Reports whether the numeric value of the captured state is greater than zero. */
class PositiveCheckLambda(state: AnimatedFloatState, private val kind: Int) : Lambda<Boolean>(0), () -> Boolean {
    private val state: State<*> = state

    override fun invoke(): Boolean {
        // Both kind branches give the same answer; zero and NaN give false.
        return when (kind) {
            0 -> {
                val value = state.value as Number
                value.toFloat() > 0.0f
            }
            else -> {
                val value = state.value as Number
                if (value.toFloat() > 0.0f) true else false
            }
        }
    }
}
