/*
 * Replays one of four call-state screens when its recompose scope restarts; kind chooses the
 * screen, and the stored state is cast to that screen's type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package restarts

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.call.ActiveCall
import app.call.CallScreenKt
import app.call.EndedCall
import app.call.IncomingRingingCall
import app.call.OutgoingRingingCall

/** Reruns one call-state screen of CallScreenKt for its recompose scope; [kind] picks which. */
class StateRestart(private val state: Any, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The force bit is set once here, for whichever branch runs.
        val flags = updateChangedFlags(changed or 1)
        // kind must match the type of the state, or the cast throws ClassCastException; for
        // example, kind 9 with an EndedCall reruns endedCall.
        when (kind) {
            8 -> CallScreenKt.activeCall(state as ActiveCall, composer, flags)
            9 -> CallScreenKt.endedCall(state as EndedCall, composer, flags)
            // Any kind other than 8, 9 or 10 falls to the else branch, which is the outgoing-call
            // screen.
            10 -> CallScreenKt.incomingCall(state as IncomingRingingCall, composer, flags)
            else -> CallScreenKt.outgoingCall(state as OutgoingRingingCall, composer, flags)
        }
    }
}
