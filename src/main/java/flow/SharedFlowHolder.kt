package flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hands events from where they arrive (intents, notifications) to the UI that handles them. An event
 * dispatched before the UI collects waits for it, and each event is handled once.
 */
open class SharedFlowHolder<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)
    val events: Flow<T> = channel.receiveAsFlow()

    fun dispatch(value: T) {
        channel.trySend(value)
    }
}
