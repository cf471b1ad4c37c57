package app.bootstrap

import calls.CallManager
import calls.CallState
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Turns call state changes into call-log messages, so each call leaves at most a start message and
 * one closing message.
 */
class MessageFlowCollector(private val app: NoraApp) {
    /** Whether the call being logged has its start message written and awaits its closing one. */
    private var callMessageLastActive = false

    suspend fun collect(scope: CoroutineScope) {
        var lastCallState: CallState? = null
        CallManager.callStateFlow.collect { state ->
            if (state == lastCallState) return@collect
            lastCallState = state
            scope.launch {
                val messageRepo = app.chatRepository
                when (state) {
                    is CallState.Ringing -> if (!state.incoming && state.peerAddress != null) {
                        // Setting the flag here stops a later Connected from writing its own start
                        // message and lets Ended or Idle write the closing one.
                        callMessageLastActive = true
                        messageRepo.insertCallMessage(state.peerAddress, state.callType, "outgoing_started")
                    }
                    is CallState.Connected -> if (state.peerAddress != null) {
                        // Writes the start message only when no outgoing Ringing already did, such
                        // as for an incoming call.
                        if (!callMessageLastActive) {
                            callMessageLastActive = true
                            messageRepo.insertCallMessage(state.peerAddress, state.callType, "outgoing_started")
                        }
                    }
                    is CallState.Ended -> if (state.peerAddress != null && callMessageLastActive) {
                        callMessageLastActive = false
                        messageRepo.insertCallMessage(state.peerAddress, state.callType, "finished", state.durationSeconds)
                    }
                    is CallState.Idle -> if (state.lastPeerAddress != null && callMessageLastActive) {
                        callMessageLastActive = false
                        messageRepo.insertCallMessage(state.lastPeerAddress, state.lastCallType, "missed")
                    }
                    else -> {}
                }
            }
        }
    }
}
