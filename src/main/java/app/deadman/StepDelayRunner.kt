package app.deadman

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

class StepDelayRunner(
    private val delayFactor: Int,
    private val items: List<*>,
    private val counter: MutableIntState,
    private val indicator: MutableIntState,
) {
    // Moves the indicator through the items; steps by two when the counter is already non-zero.
    suspend fun run() {
        val safeCounter = counter
        val step = if (safeCounter.intValue == 0) 1 else 2
        if (safeCounter.intValue == 0) {
            // The startup pause applies only when the counter is zero, e.g. a delayFactor of 3
            // waits 250 + 210 = 460 ms.
            delay(250L + delayFactor.toLong() * 70L)
        }
        var index = 0
        while (index < items.lastIndex) {
            indicator.intValue = index
            delay(56L)
            index += step
        }
        // Set outside the loop so the last item is always shown, even when a step of 2 jumps past
        // it. An empty list leaves the indicator at -1.
        indicator.intValue = items.lastIndex
    }
}
