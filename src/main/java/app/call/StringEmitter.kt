/*
 * Emits the given state string onto the group transport state channel.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

class StringEmitter(private val state: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    GroupCallTransport.stateChannel.emit(state)
}
}
