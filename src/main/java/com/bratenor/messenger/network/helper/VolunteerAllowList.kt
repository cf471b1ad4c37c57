package com.bratenor.messenger.network.helper

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Locale
import java.util.regex.Pattern

/**
 * Allow-list узлов-добровольцев: разрешены только публичные адреса нод и TURN-серверы,
 * чей IP-literal совпадает с адресом одной из этих нод. Резолвер передаётся извне.
 */
class VolunteerAllowList private constructor(
    /** Публичные адреса нод. */
    val nodes: Set<InetSocketAddress>,
    /** Разрешённые адреса (ноды ∪ их TURN). */
    private val all: Set<InetSocketAddress>,
) {
    /**
     * Only resolved addresses can match, since every entry in the set is built from an IP address.
     */
    fun allows(a: InetSocketAddress): Boolean = !a.isUnresolved && a in all

    companion object {
        val EMPTY = VolunteerAllowList(emptySet(), emptySet())

        /**
         * @param nodeUrls URL нод (порт по умолчанию 443)
         * @param turnUris `turn:`/`turns:` ICE-URI
         * @param frontHosts хосты фронтов за CDN; ноды на них и их поддоменах отбрасываются
         * @param resolve host→адреса; исключение считается пустым результатом
         */
        fun build(
            nodeUrls: Collection<String>,
            turnUris: Collection<String>,
            frontHosts: Set<String>,
            resolve: (String) -> List<InetAddress>,
        ): VolunteerAllowList {
            val denylist = frontHosts.mapTo(mutableSetOf()) { it.lowercase(Locale.ROOT) }

            /** Хост совпадает с фронтом за CDN или является его поддоменом. */
            fun isFront(host: String): Boolean {
                val h = host.lowercase(Locale.ROOT)
                // Strips the trailing root dot so "cdn.example." matches the front "cdn.example".
                // Denylist entries are only lowercased, not trimmed.
                val trimmed = h.trimEnd('.')
                // The leading dot in the suffix keeps "notcdn.example" from matching the front
                // "cdn.example".
                return denylist.any { trimmed == it || trimmed.endsWith(".$it") }
            }

            val nodes = mutableSetOf<InetSocketAddress>()
            for (url in nodeUrls) {
                val uri = try { URI(url) } catch (_: Exception) { continue }
                // URI.host keeps IPv6 brackets, so they are removed before literalIp parses it.
                val host = uri.host?.removeSurrounding("[", "]") ?: continue
                // URI.port is -1 when the URL has no port.
                val port = if (uri.port > 0) uri.port else 443
                if (port !in 1..65535) continue
                // Фильтруем ДО резолва — хосты за CDN не резолвим и не доверяем.
                if (host.isEmpty() || isFront(host)) continue
                val literal = literalIp(host)
                // A literal host bypasses the resolver. A resolver exception leaves this URL with
                // no addresses.
                val addresses = if (literal != null) listOf(literal) else try { resolve(host) } catch (_: Exception) { emptyList() }
                for (addr in addresses) {
                    if (!isPublic(addr)) continue   // private/loopback/link-local/CGNAT не попадают в allowlist
                    nodes.add(InetSocketAddress(addr, port))
                }
            }
            // TURN entries are matched by IP only, so a TURN on a node's IP is accepted on any
            // port.
            val nodeIps = nodes.mapTo(mutableSetOf()) { it.address }

            val turn = mutableSetOf<InetSocketAddress>()
            for (uri in turnUris) {
                val (host, port) = parseTurnUri(uri) ?: continue
                if (port !in 1..65535) continue
                val literal = literalIp(host) ?: continue   // только IP-literal
                if (literal !in nodeIps) continue           // TURN не на адресе ноды — вне allowlist
                if (!isPublic(literal)) continue
                turn.add(InetSocketAddress(literal, port))
            }
            // nodes excludes TURN entries. allows() checks nodes plus TURN.
            return VolunteerAllowList(nodes, nodes + turn)
        }

        /** Только публичная маршрутизируемая unicast-цель не в bogon-сетях (RFC1918/loopback/link-local/ULA/CGNAT). */
        fun isPublic(address: InetAddress): Boolean {
            if (address.isLoopbackAddress || address.isLinkLocalAddress || address.isSiteLocalAddress ||
                address.isAnyLocalAddress || address.isMulticastAddress) return false
            val b = address.address
            return when (address) {
                is Inet4Address -> {
                    // Byte is signed, so masking is needed: octet 200 is stored as -56.
                    val a0 = b[0].toInt() and 0xFF
                    val a1 = b[1].toInt() and 0xFF
                    !(a0 == 0 || (a0 == 100 && a1 in 64..127) || a0 == 127) // CGNAT 100.64/10, этот-хост, петля
                }
                is Inet6Address -> (b[0].toInt() and 0xFE) != 0xFC // ULA fc00::/7
                else -> false
            }
        }

        fun literalIp(host: String): InetAddress? {
            // The regex lets octets up to 999 through. Values above 255 are rejected below.
            val v4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$").matcher(host).matches()
            return when {
                v4 -> {
                    val o = host.split('.').map { it.toInt() }
                    if (o.any { it > 255 }) null
                    else InetAddress.getByAddress(ByteArray(4) { o[it].toByte() })
                }
                host.contains(':') ->
                    if (host.all { it in "0123456789abcdefABCDEF:." }) {
                        try { InetAddress.getByName(host) } catch (_: Exception) { null }
                    } else null
                else -> null
            }
        }

        /** `turn(s):host(:port)` → (host, port). */
        internal fun parseTurnUri(uri: String): Pair<String, Int>? {
            val tls = uri.startsWith("turns:")
            val body = when {
                tls -> uri.substring(6)
                uri.startsWith("turn:") -> uri.substring(5)
                else -> return null
            }
            // Drops query parameters such as "?transport=udp".
            val hostport = body.substringBefore('?')
            val defaultPort = if (tls) 5349 else 3478
            if (hostport.startsWith("[")) {            // [ipv6] или [ipv6]:port
                val close = hostport.indexOf(']')
                if (close < 0) return null
                val h = hostport.substring(1, close)
                val rest = hostport.substring(close + 1)
                // "[2001:db8::1]:3479" gives ("2001:db8::1", 3479). Text after ']' that does not
                // start with ':' falls back to the default port.
                val p = if (rest.startsWith(":")) rest.substring(1).toIntOrNull() ?: return null else defaultPort
                return h to p
            }
            val colon = hostport.lastIndexOf(':')
            // Без двоеточия или host:port (делим по последнему двоеточию).
            if (colon < 0) return hostport to defaultPort
            val h = hostport.substring(0, colon)
            // A non-numeric port rejects the whole URI.
            val p = hostport.substring(colon + 1).toIntOrNull() ?: return null
            return h to p
        }
    }
}
