package app.call

import kotlinx.coroutines.CoroutineScope

/**
 * Emits the string "volunteer" on CallManager2.signalEvents when run as a coroutine block.
 */
class VolunteerSender : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.call.CallManager2.signalEvents.emit("volunteer")
    }
}
