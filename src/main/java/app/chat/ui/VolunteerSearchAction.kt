/*
 * A click handler for a volunteer search: kind 0 declines and any other kind cancels by the user.
 */
package app.chat.ui

import com.bratenor.messenger.network.helper.VolunteerSearch

class VolunteerSearchAction(private val search: VolunteerSearch, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The inner checks repeat the outer one, so kind alone decides the call.
            0 -> when (kind) {
                0 -> search.decline()
                else -> search.cancelByUser()
            }
            else -> when (kind) {
                0 -> search.decline()
                else -> search.cancelByUser()
            }
        }
    }
}
