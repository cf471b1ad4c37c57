/*
 * Clears the flag after 3.5 seconds, but only if it is enabled and set at start; otherwise the
 * block returns at once.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class FlagResetTimer(private val enabled: Boolean, private val flag: androidx.compose.runtime.MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (enabled && flag.value) {
            delay(3_500)
            flag.value = false
        }
    }
}
