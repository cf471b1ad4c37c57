/*
 * Records one WebSocket state change in the list view model and may trigger a chat reload. The
 * previousState ref can be shared between runs, carrying the last state seen from one job to the
 * next.
 */
package app.chat3

import com.bratenor.messenger.network.WsState
import kotlin.jvm.internal.Ref

internal class ConnectionStateJob(
    private val state: WsState,
    private val connection: ChatListViewModel,
    private val previousState: Ref.ObjectRef<WsState?>
) {

    suspend fun run() {
        val stateFlow = connection.mutableState
        // Compare-and-set retry loop, so only wsState changes and a concurrent update to another
        // state field is not overwritten.
        do {
            val current = stateFlow.value
        } while (!stateFlow.compareAndSet(current, current.copy(wsState = state)))

        // Reload chats once the socket comes back after having been in another state
        if (state == WsState.CONNECTED) {
            val previous = previousState.element
            if (previous != null && previous != WsState.CONNECTED) {
                connection.observeChats()
            }
        }
        // Set on every run; on the first run the previous value is null, so no reload happens.
        previousState.element = state
    }
}
