/*
 * Folds call events into a comma-separated string: "" with A gives "A", then "A" with B gives "A,
 * B".
 */
package app.flow

import app.core.CallEvent

object ListJoiner : Function2<String, CallEvent, String> {
    override fun invoke(s: String, event: CallEvent): String {
        return if (s.isEmpty()) event.toString() else "$s, $event"
    }
}
