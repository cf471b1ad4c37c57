package app.volunteer

import com.bratenor.messenger.network.helper.LocalTcpForward
import com.bratenor.messenger.network.helper.TunnelMux
import com.bratenor.messenger.network.helper.VolunteerIce

/**
 * The TURN rewrite of one volunteer entry: each TURN target is reached through a local TCP forward
 * over [mux]. Once the hub's active route is no longer [marker] (a later entry or a leave), no
 * server is offered.
 */
internal class VolunteerTurnRewrite(private val marker: Any, private val mux: TunnelMux) :
    (List<VolunteerIce.Server>, Int) -> List<VolunteerIce.Server> {

    override fun invoke(servers: List<VolunteerIce.Server>, limit: Int): List<VolunteerIce.Server> =
        synchronized(VolunteerSearchHub) {
            if (VolunteerSearchHub.activeRoute !== marker) return emptyList()
            VolunteerIce.rewrite(servers, limit) { target ->
                runCatching {
                    VolunteerSearchHub.forwards.getOrPut(target.toString()) { LocalTcpForward(mux, target) }.start()
                }.getOrNull()
            }
        }
}
