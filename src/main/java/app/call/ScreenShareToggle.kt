package app.call

import kotlinx.coroutines.launch

/** Group screen-share button: stops a running share, or asks GroupCallActivity to start one. */
class ScreenShareToggle(private val call: ActiveGroupCall) : () -> Unit {
    override fun invoke() {
        if (call.screenSharing) {
            CallManager.stopScreenShare()
        } else {
            CallManager.scope.launch { emitUnit() }
        }
    }
}
