/*
 * Mirrors each non-Idle WebSocket connection state into the chat list's UI state as flags, an
 * error message and a numeric connected code. Idle emissions are skipped, so the previous UI state
 * stays as it was.
 */
package app.chat3

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

// Collects WebSocket connection state changes into the Chat List
// screen's UI state.
class ObserveStateJob(private val viewModel: ChatListViewModel) {
    suspend fun run() {
        var connectionLostAt: Long? = null
        viewModel.webSocket.state.collectLatest { wsState ->
            if (wsState !is ConnectionState.Idle) {
                when (wsState) {
                    is ConnectionState.Disconnecting,
                    is ConnectionState.Error -> {
                        // Keeps the time of the first loss across repeated Disconnecting or Error
                        // emissions. Only a later Connected state clears it.
                        if (connectionLostAt == null) {
                            connectionLostAt = System.currentTimeMillis()
                        }
                    }
                    is ConnectionState.Connected -> {
                        connectionLostAt = null
                    }
                    else -> { /* no-op for other states */ }
                }

                viewModel.mutableState.update {
                    // The connected code maps Connected to 1 and Connecting to 2. Any other state,
                    // such as Error or Disconnected, maps to 0.
                    it.copy(
                        wsState = wsState,
                        isConnecting = wsState is ConnectionState.Connecting,
                        isDisconnected = wsState is ConnectionState.Disconnected,
                        wsError = wsState.let { s ->
                            if (s is ConnectionState.Error) s.message else null
                        },
                        connected = when (wsState) {
                            is ConnectionState.Connected -> 1  // connected
                            is ConnectionState.Connecting -> 2  // connecting
                            else -> 0                          // not connected
                        },
                    )
                }
            }
        }
    }
}
