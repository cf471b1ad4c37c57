package com.bratenor.messenger.network.helper

import com.bratenor.messenger.network.TransportSelector
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Решает, может ли устройство работать узлом-добровольцем: только при прямом транспорте и если
 * узлы принимают TCP напрямую. Решение — чистая функция (`eligible`);
 * `anyTcpReachable` — рантайм-проба достижимости.
 */
object VolunteerEligibility {
    /**
     * Caps the number of sockets opened in parallel.
     */
    private const val MAX_PROBES = 8

    /** true — если хоть один из первых [MAX_PROBES] адресов принимает TCP-соединение. Пробы идут параллельно. */
    suspend fun anyTcpReachable(addrs: List<InetSocketAddress>, timeoutMs: Int = 5000): Boolean {
        // An empty list returns false without opening any socket.
        if (addrs.isEmpty()) return false
        return coroutineScope {
            // Addresses after the first MAX_PROBES are never probed, even if they are reachable.
            addrs.take(MAX_PROBES).map { address ->
                async(Dispatchers.IO) {
                    try {
                        // NO_PROXY forces a direct connection that ignores system proxy settings.
                        // Any failure or timeout counts as unreachable.
                        Socket(Proxy.NO_PROXY).use { it.connect(address, timeoutMs) }
                        true
                    } catch (_: Exception) {
                        false
                    }
                }
            }.awaitAll().any { it }
        }
    }

    /**
     * Узел включается ТОЛЬКО если текущий транспорт DIRECT и узлы принимают TCP напрямую ([publiclyReachable]).
     */
    fun eligible(transport: TransportSelector.Transport, publiclyReachable: Boolean): Boolean =
        transport == TransportSelector.Transport.DIRECT && publiclyReachable

    /**
     * Почему узел не включается, либо null, если участвует. Порядок = причины:
     * сначала транспорт, потом содержимое каталога, потом TCP-проба.
     */
    fun reason(
        transport: TransportSelector.Transport,
        publicCount: Int,
        tcpAddrCount: Int,
        tcpReachable: Boolean,
    ): String? = when {
        // The branch order decides which reason is reported when several apply.
        transport != TransportSelector.Transport.DIRECT ->
            "ступень $transport, а не DIRECT"
        publicCount == 0 ->
            "подписанный каталог пуст (цепочка/снимок/таблица не дали ни одного узла)"
        tcpAddrCount == 0 ->
            "в каталоге $publicCount адр., но ни одного годного: фронты за CDN, частные адреса или имя не резолвится"
        !tcpReachable ->
            "ни один из $tcpAddrCount узлов не принял TCP напрямую"
        else -> null
    }
}
