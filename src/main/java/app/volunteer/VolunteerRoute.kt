/*
 * Switches the app onto a volunteer's mux channel and back again. enter rebuilds the local SOCKS5
 * proxy and the TURN rewrite while holding a lock on VolunteerSearchHub, then registers the proxy
 * with TransportSelector. After the lock, it points ApiClient at the candidates, switches
 * transport and reconnects the socket. leave undoes the same steps in the same two phases.
 */
package app.volunteer

import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WebRtcTransport
import com.bratenor.messenger.network.helper.LocalSocks5
import com.bratenor.messenger.network.helper.VolunteerClient
import com.bratenor.messenger.network.helper.VolunteerSearch
import java.net.InetSocketAddress

/**
 * Маршрут добровольца: при входе поднимает локальный [LocalSocks5] поверх
 * mux-канала и переводит [ApiClient] на волонтёрский транспорт, при выходе
 * останавливает его и возвращает прежний транспорт.
 */
internal object VolunteerRoute : VolunteerSearch.Route {

    override suspend fun enter(up: VolunteerClient.Result.Up) {
        synchronized(VolunteerSearchHub) {
            // Stops the proxy from an earlier entry before its field is overwritten.
            VolunteerSearchHub.socks5?.stop()
            // Имена узлов разрешаются по сохранённым адресам, без DNS.
            val local = LocalSocks5(up.mux) { host ->
                val map = VolunteerSearchHub.nodeAddrs ?: run {
                    // The saved address map is loaded on the first lookup and cached in nodeAddrs
                    // for later lookups.
                    val loaded = VolunteerSearchHub.loadSavedAddresses()
                    VolunteerSearchHub.nodeAddrs = loaded
                    loaded
                }
                // The host is normalised before lookup, so "Node.Example." matches the key
                // "node.example"; an unknown host yields null.
                val ip = map[host.lowercase().trimEnd('.')]
                if (ip != null) InetSocketAddress(ip, 0) else null
            }
            VolunteerSearchHub.socks5 = local
            val muxClient = up.mux
            VolunteerSearchHub.resetForwards()
            // Каждый вход получает новый маркер, по которому переписывание TURN
            // узнаёт актуальный цикл добровольца.
            val turnRewrite = Any().also { VolunteerSearchHub.activeRoute = it }
            WebRtcTransport.volunteerTurnRewrite = VolunteerTurnRewrite(turnRewrite, muxClient)
            TransportSelector.enterVolunteer(VolunteerSearchHub.app, local.start())
        }
        // Runs only after the proxy is started and registered, so the override and the new
        // transport point at a live route.
        ApiClient.setVolunteerOverride(VolunteerSearchHub.app, VolunteerSearchHub.resolveCandidates())
        ApiClient.switchTransport(VolunteerSearchHub.app)
        VolunteerSearchHub.reconnectSocket()
    }

    override fun leave() {
        synchronized(VolunteerSearchHub) {
            VolunteerSearchHub.socks5?.stop()
            VolunteerSearchHub.socks5 = null
            VolunteerSearchHub.resetForwards()
            ApiClient.setVolunteerOverride(VolunteerSearchHub.app, null)
            TransportSelector.leaveVolunteer(VolunteerSearchHub.app)
        }
        // Runs after the override is cleared, so ApiClient switches back to the transport
        // TransportSelector now selects.
        ApiClient.switchTransport(VolunteerSearchHub.app)
        VolunteerSearchHub.reconnectSocket()
    }

    /**
     * Reads TransportSelector's active transport on each call rather than storing one here.
     */
    override fun transport(): TransportSelector.Transport = TransportSelector.activeTransport()
}
