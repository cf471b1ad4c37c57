/*
 * A suspending body that returns at once when not enabled, leaving result untouched. Otherwise it
 * collects AvatarStore.avatarUpdates with a MatchCounterCollector bound to the address and the
 * result state.
 */
package app.chat5

import androidx.compose.runtime.MutableState
import app.chat.AvatarStore
import app.chat4.MatchCounterCollector
import kotlinx.coroutines.CoroutineScope

class ReconnectCoroutine(
    private val enabled: Boolean,
    private val address: String,
    private val result: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        AvatarStore.avatarUpdates.collect(MatchCounterCollector(address, result, 1))
    }
}
