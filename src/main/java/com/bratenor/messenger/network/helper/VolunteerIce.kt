package com.bratenor.messenger.network.helper

import java.net.InetAddress
import java.net.InetSocketAddress

/** Rewrites ICE servers so that their `turn:` targets are reached through local TCP forwarders. */
object VolunteerIce {
    data class Server(val uris: List<String>, val username: String, val password: String)

    /** The public literal address a `turn:` URI points at, or null for any other scheme, an unparsable URI, a port
     *  outside 1..65535, a host that is not a literal IP or an address that is not public. */
    fun forwardTarget(uri: String): InetSocketAddress? {
        /**
         * Only the plain turn: scheme is forwarded; "turns:" fails this prefix check, so TLS and
         * STUN URIs are never rewritten.
         */
        if (!uri.startsWith("turn:")) return null
        val (host, port) = VolunteerAllowList.parseTurnUri(uri) ?: return null
        if (port !in 1..65_535) return null
        val literal = VolunteerAllowList.literalIp(host) ?: return null
        return if (!VolunteerAllowList.isPublic(literal)) null else InetSocketAddress(literal, port)
    }

    /** The loopback `turn:` URI over TCP that a forwarded target is rewritten to. */
    fun localUri(port: Int): String = "turn:127.0.0.1:$port?transport=tcp"

    /** Rewrites each server's forwardable URIs to loopback URIs on the port [portFor] gives; URIs without a port, with a
     *  target already seen, or beyond [limit] are dropped, and servers left without URIs are dropped. Servers with a
     *  target matching [preferIp] come first. */
    fun rewrite(
        servers: List<Server>,
        limit: Int = Int.MAX_VALUE,
        preferIp: (InetAddress) -> Boolean = { false },
        portFor: (InetSocketAddress) -> Int?,
    ): List<Server> {
        // Shared across all servers, so a target listed by two servers gets one forwarder and its
        // later copies are dropped.
        val assigned = HashSet<InetSocketAddress>()
        var channels = 0
        // Descending on a Boolean puts matching servers first and keeps the input order within
        // each group. Sorting first lets them claim shared targets and the limit.
        return servers.sortedByDescending { s -> s.uris.any { forwardTarget(it)?.address?.let(preferIp) == true } }
            .mapNotNull { server ->
                val rewritten = server.uris.mapNotNull { uri ->
                    if (channels >= limit) return@mapNotNull null
                    val target = forwardTarget(uri) ?: return@mapNotNull null
                    // The target is claimed before portFor runs, so a target that got no port is
                    // not retried through a later duplicate.
                    if (!assigned.add(target)) return@mapNotNull null
                    val port = portFor(target) ?: return@mapNotNull null
                    // Only URIs that got a port count toward limit; a limit of 0 returns an empty
                    // list.
                    channels++
                    localUri(port)
                }
                if (rewritten.isEmpty()) null else Server(rewritten, server.username, server.password)
            }
    }
}
