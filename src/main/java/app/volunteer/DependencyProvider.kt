/*
 * Each instance is a no-argument factory whose fixed index picks what invoke returns; the
 * companion's four instances use indices 0 to 3, and index 3 reaches the else branch.
 */
package app.volunteer

import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.helper.HelpInviteGuest
import com.bratenor.messenger.network.helper.VolunteerPeerWebRtc

/**
 * Factories for the guest-invite client, helper session, config and API client.
 */
class DependencyProvider private constructor(private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        // Yields null instead of a guest client when WebRtcTransport.isAvailable() is false, so
        // callers of guestFactory must handle null.
        0 -> if (WebRtcTransport.isAvailable()) HelpInviteGuest(VolunteerPeerWebRtc(false)) else null
        1 -> HelperUsage.controller
        2 -> VolunteerSearchHub.config.current()
        else -> ApiClient.get(VolunteerSearchHub.app)
    }

    companion object {
        val guestFactory = DependencyProvider(0)
        val sessionFactory = DependencyProvider(1)
        val configFactory = DependencyProvider(2)
        val clientFactory = DependencyProvider(3)
    }
}
