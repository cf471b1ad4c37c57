/*
 * Accepts TCP connections on a system-chosen IPv4 loopback port and forwards each one to a fixed
 * target through a stream opened on the tunnel multiplexer. start binds the server and runs an
 * accept loop in its own IO scope. Each accepted socket gets a child coroutine that opens a mux
 * stream within 20 seconds and bridges the two. The clients set is shared by the accept loop and
 * stop, which closes the server, every tracked socket and the scope. start returns the same port
 * while running and binds afresh after stop.
 */
package com.bratenor.messenger.network.helper

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/** Локальный TCP-проброс через [TunnelMux]. */
internal class LocalTcpForward(
    private val mux: TunnelMux,
    private val target: InetSocketAddress,
    private val maxClients: Int = MAX_CLIENTS,
) {
    /**
     * The capacity check and add share this set's lock with stop, so a socket is either tracked
     * and closed by stop, or rejected by the loop.
     */
    private val clients = Collections.synchronizedSet(mutableSetOf<Socket>())
    private var server: ServerSocket? = null
    private var scope: CoroutineScope? = null

    init {
        // Only a literal, already resolved address is accepted, so no lookup is needed when each
        // connection opens.
        require(!target.isUnresolved) { "проброс принимает только IP: $target" }
    }

    @Synchronized
    fun start(): Int {
        // A repeated start returns the existing port.
        server?.let { return it.localPort }
        // Bind только на IPv4-loopback, порт выбирает система.
        val s = ServerSocket(0, 16, InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)))
        val sc = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        server = s
        scope = sc
        sc.launch {
            while (true) {
                val c = try {
                    s.accept()
                } catch (_: IOException) {
                    // accept fails once stop closes the server, which ends the loop.
                    break
                }
                // true — сервер закрыт, false — превышен лимит клиентов, null — клиент принят
                val reject = synchronized(clients) {
                    when {
                        // A socket accepted while stop ran is closed here, and the loop ends.
                        s.isClosed -> true
                        // With the default of 8 live clients, a ninth connection is closed at once
                        // but the loop keeps accepting.
                        clients.size >= maxClients -> false
                        else -> {
                            clients.add(c)
                            null
                        }
                    }
                }
                if (reject == null) {
                    sc.launch {
                        try {
                            c.tcpNoDelay = true
                            val stream = withTimeout(20_000) { mux.open(target) }
                            LocalSocks5.bridge(c, stream)
                        } catch (_: TimeoutCancellationException) {
                        } catch (e: CancellationException) {
                            throw e
                        } catch (_: Throwable) {
                        } finally {
                            clients.remove(c)
                            try {
                                c.close()
                            } catch (_: IOException) {
                            }
                        }
                    }
                } else {
                    try {
                        c.close()
                    } catch (_: IOException) {
                    }
                    if (reject) break
                }
            }
        }
        return s.localPort
    }

    @Synchronized
    fun stop() {
        try {
            server?.close()
        } catch (_: IOException) {
        }
        server = null
        synchronized(clients) {
            for (c in clients) {
                try {
                    c.close()
                } catch (_: IOException) {
                }
            }
            clients.clear()
        }
        // The scope is cancelled only after the server and sockets are closed.
        scope?.let { it.cancel() }
        scope = null
    }

    /** Адрес bind — null, если сервер не поднят. */
    internal fun boundAddress(): InetAddress? = server?.inetAddress

    companion object {
        const val MAX_CLIENTS = 8
    }
}
