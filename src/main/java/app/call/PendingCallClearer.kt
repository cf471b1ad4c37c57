package app.call

import kotlinx.coroutines.delay

/**
 * Dopo 2 s resetta EndedCall a IdleCall.
 */
class PendingCallClearer {
    suspend fun run() {
        delay(2_000)
        // Rechecked after the delay so a newer call state is not overwritten.
        if (CallManager2.callState.value is EndedCall) {
            CallManager2.callState.value = IdleCall.instance
        }
    }
}
