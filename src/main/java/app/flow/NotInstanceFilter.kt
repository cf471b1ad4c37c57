/*
 * Keeps each call event unless it is an app.push RejectEvent or a subtype of it.
 */
package app.flow

import app.core.CallEvent
import app.push.RejectEvent as CallRejectEvent

object NotInstanceFilter : Function1<CallEvent, Boolean> {
    override fun invoke(event: CallEvent): Boolean {
        return !(event is CallRejectEvent)
    }
}
