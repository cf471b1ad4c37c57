/*
 * Turns call state changes into call-log chat messages. collect suspends while it reads
 * CallManager.callStateFlow, drops a state equal to the one before it, and for each change
 * launches a coroutine in the given scope that may write a start, finished or missed entry through
 * app.chatRepository. callMessageLastActive is shared by those coroutines and links each closing
 * entry to a start entry written earlier.
 */
package app.bootstrap

import app.call.ActiveCall
import app.call.CallDirection
import app.call.CallManager2 as CallManager
import app.call.CallState
import app.call.EndedCall
import app.call.IdleCall
import app.call.OutgoingRingingCall
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MessageFlowCollector(private val app: NoraApp) {
    /** Whether the call being logged has its start message written and awaits its closing one. */
    private var callMessageLastActive = false

    suspend fun collect(scope: CoroutineScope) {
        var lastCallState: CallState? = null
        CallManager.callStateFlow.collect { state ->
            if (state == lastCallState) return@collect
            // Read before the overwrite so the IdleCall branch can still reach the ringing call it
            // follows.
            val previous = lastCallState
            lastCallState = state
            scope.launch {
                val messageRepo = app.chatRepository
                when (state) {
                    is OutgoingRingingCall -> if (state.peerAddr != null) {
                        callMessageLastActive = true
                        messageRepo.insertCallMessage(state.peerAddr, state.media, "outgoing_started")
                    }
                    is ActiveCall -> if (state.peerAddr != null) {
                        // An outgoing call that wrote its start entry while ringing gets none on
                        // connecting; a call first seen as active writes one by direction.
                        if (!callMessageLastActive) {
                            callMessageLastActive = true
                            messageRepo.insertCallMessage(state.peerAddr, state.media, if (state.direction == CallDirection.INCOMING) "incoming_started" else "outgoing_started")
                        }
                    }
                    is EndedCall -> if (state.peerAddr != null && callMessageLastActive) {
                        callMessageLastActive = false
                        messageRepo.insertCallMessage(state.peerAddr, state.media, "finished", state.durationSec)
                    }
                    is IdleCall -> if (previous is OutgoingRingingCall && callMessageLastActive) {
                        callMessageLastActive = false
                        messageRepo.insertCallMessage(previous.peerAddr, previous.media, "missed")
                    }
                    else -> {}
                }
            }
        }
    }
}
