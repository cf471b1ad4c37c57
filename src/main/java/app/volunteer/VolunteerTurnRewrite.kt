package app.volunteer

import com.bratenor.messenger.network.helper.TunnelMux
import com.bratenor.messenger.network.helper.VolunteerIce

/**
 * WebRTC's ICE rewrite while the volunteer route [route] is active: each public `turn:` target is
 * reached through a loopback forward over the volunteer's [mux], signed node addresses first.
 */
class VolunteerTurnRewrite(
    private val route: Any,
    private val mux: TunnelMux,
) : (List<VolunteerIce.Server>, Int) -> List<VolunteerIce.Server> {
    override fun invoke(servers: List<VolunteerIce.Server>, limit: Int): List<VolunteerIce.Server> =
        VolunteerIce.rewrite(servers, limit, { ip -> VolunteerSearchHub.signedIps?.contains(ip) == true }) { target ->
            VolunteerSearchHub.forwardPort(route, mux, target)
        }
}
