package app.volunteer

import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.helper.NetVerdict
import com.bratenor.messenger.network.helper.VolunteerClient

/** HelpInviteController's directWorks: the socket answers over a path other than a volunteer's. */
class InviteLambda(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean =
        !TransportSelector.isVolunteer() && VolunteerSearchHub.verdict.value == NetVerdict.CONNECTED
}

/** HelpInviteController's factories: PRIMARY the guest side of a join, SECONDARY this device's relay as invite host. */
enum class InviteAccessor : () -> Any? {
    PRIMARY {
        override fun invoke(): Any? = DependencyProvider.guestFactory()
    },
    SECONDARY {
        override fun invoke(): Any? = HelperUsage.controller
    },
}

/** HelpInviteController's enter: opens the volunteer path of a completed join through the search. */
class InviteTask(private val kind: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (VolunteerClient.Result.Up) -> Boolean {
    override suspend fun invoke(up: VolunteerClient.Result.Up): Boolean = InviteUpLambda()(up)
}
