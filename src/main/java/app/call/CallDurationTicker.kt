/*
 * Keeps a Compose state holding whole seconds since the call connected, refreshed every half
 * second until the coroutine is cancelled.
 */
package app.call

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Durata chiamata — tick ogni 500 ms finché la chiamata è attiva.
 */
class CallDurationTicker(private val call: ActiveCall, private val durationState: MutableState<Long>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            // Integer division truncates: for example, 61,900 ms elapsed gives 61.
            durationState.value = (System.currentTimeMillis() - call.connectedAt) / 1000
            delay(500)
        }
    }
}
