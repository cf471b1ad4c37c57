/*
 * Each invocation changes the shared counter by step: 0 adds 12,000, 1 adds 1, 2 resets to 0, and
 * any other value sets 1.
 */
package app.chat4

import androidx.compose.runtime.MutableIntState

class StepCounterAction(
    private val counter: MutableIntState,
    private val step: Int
) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> counter.intValue += 12_000
            1 -> counter.intValue += 1
            2 -> counter.intValue = 0
            else -> counter.intValue = 1
        }
    }
}
