/*
 * Runs a local SOCKS5 listener that accepts CONNECT requests and carries each one over a stream
 * opened on a TunnelMux. start() binds a free port and launches an accept loop in its own
 * supervisor scope. Each accepted client gets a child coroutine running handle(), which reads the
 * greeting and request, resolves the target, opens a tunnel stream under a timeout and replies;
 * bridge() then copies bytes both ways. Accepted sockets are kept in a synchronized set so stop()
 * can close them all before cancelling the scope.
 */
package com.bratenor.messenger.network.helper

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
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

/**
 * resolve maps a domain name to an address; a null result ends the request with REP_NOT_ALLOWED,
 * and a port of 0 in its result is replaced by the requested port.
 */
class LocalSocks5(
    private val mux: TunnelMux,
    private val resolve: (host: String) -> InetSocketAddress?
) {

    private var server: ServerSocket? = null
    private var scope: CoroutineScope? = null
    /**
     * Locked by both the accept loop and stop(), so a socket cannot be added after stop() has
     * closed and cleared the set.
     */
    private val clients: MutableSet<Socket> = Collections.synchronizedSet(mutableSetOf())

    /**
     * Null before start() and after stop().
     */
    internal fun boundAddress(): InetAddress? = server?.inetAddress

    @Synchronized
    fun start(): Int {
        // Repeated calls return the current port instead of binding again.
        server?.let { return it.localPort }
        // Port 0 lets the OS pick a free port; 50 is the accept backlog.
        val s = ServerSocket(0, 50, InetAddress.getByAddress(byteArrayOf()))
        // SupervisorJob keeps one failing client coroutine from cancelling the accept loop or the
        // other clients.
        val sc = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        server = s
        scope = sc
        sc.launch {
            while (true) {
                val client = try {
                    s.accept()
                } catch (_: IOException) {
                    // accept() throws once stop() closes the listener, which is how this loop
                    // normally ends.
                    break
                }
                // Clients accepted after the listener was closed are dropped and end the accept loop.
                val tracked = synchronized(clients) {
                    // stop() closes the listener before taking this lock, so a socket is either
                    // seen and closed by stop() or rejected here.
                    if (s.isClosed) {
                        false
                    } else {
                        clients.add(client)
                        true
                    }
                }
                if (!tracked) {
                    try {
                        client.close()
                    } catch (_: IOException) {
                    }
                    break
                }
                sc.launch {
                    try {
                        handle(client)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so scope.cancel() in stop() can end the
                        // coroutine; any other error just ends this client.
                        throw e
                    } catch (_: Throwable) {
                    } finally {
                        clients.remove(client)
                        try {
                            client.close()
                        } catch (_: IOException) {
                        }
                    }
                }
            }
        }
        return s.localPort
    }

    // Closes the listener and every accepted client, then cancels the accept/handle scope.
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
        scope?.cancel()
        scope = null
    }

    private suspend fun handle(socket: Socket) {
        // The timeout applies to each blocking read during the handshake; a SocketTimeoutException
        // is an IOException and ends the client.
        socket.soTimeout = HANDSHAKE_TIMEOUT_MS
        socket.tcpNoDelay = true
        val din = DataInputStream(socket.getInputStream())
        val out = socket.getOutputStream()

        // Returning without a reply lets the caller's finally close the socket.
        if (din.readUnsignedByte() != VER) return
        val nMethods = din.readUnsignedByte()
        val methods = ByteArray(nMethods)
        din.readFully(methods)
        out.write(byteArrayOf())
        out.flush()

        // Only the no-authentication method (0) is accepted; the method reply has already been
        // sent when the connection is dropped.
        if (methods.none { it == 0.toByte() }) return

        if (din.readUnsignedByte() != VER) return
        val cmd = din.readUnsignedByte()
        // Reserved byte, read and ignored.
        din.readUnsignedByte()
        val atyp = din.readUnsignedByte()

        // The address is parsed before cmd is checked. For example, cmd 2 with atyp 1 reads four
        // address bytes and a port, then gets REP_CMD_UNSUPPORTED.
        val target: InetSocketAddress? = when (atyp) {
            ATYP_IPV4 -> {
                val a = ByteArray(4)
                din.readFully(a)
                InetSocketAddress(InetAddress.getByAddress(a), din.readUnsignedShort())
            }
            ATYP_DOMAIN -> {
                val len = din.readUnsignedByte()
                val name = ByteArray(len)
                din.readFully(name)
                // The length byte limits the name to 0–255 bytes.
                resolveName(String(name, Charsets.UTF_8), din.readUnsignedShort())
            }
            ATYP_IPV6 -> {
                val a = ByteArray(16)
                din.readFully(a)
                InetSocketAddress(InetAddress.getByAddress(a), din.readUnsignedShort())
            }
            else -> {
                reply(out, REP_ATYP_UNSUPPORTED)
                return
            }
        }

        if (cmd != CMD_CONNECT) {
            reply(out, REP_CMD_UNSUPPORTED)
            return
        }
        if (target == null || target.isUnresolved) {
            reply(out, REP_NOT_ALLOWED)
            return
        }

        val stream: TunnelStream = try {
            // mux.open() is bounded by OPEN_TIMEOUT_MS.
            withTimeout(OPEN_TIMEOUT_MS) { mux.open(target) }
        } catch (e: TunnelOpenException) {
            reply(
                out, when (e.reason) {
                    2 -> REP_REFUSED
                    1 -> REP_NOT_ALLOWED
                    else -> REP_GENERAL
                }
            )
            return
        } catch (_: TimeoutCancellationException) {
            reply(out, REP_HOST_UNREACHABLE)
            return
        } catch (_: IOException) {
            reply(out, REP_GENERAL)
            return
        }

        try {
            reply(out, REP_OK)
        } catch (e: IOException) {
            // bridge() never runs if this reply fails, so the opened stream is closed here.
            stream.close()
            throw e
        }

        // Clears the handshake timeout so idle tunneled connections are not cut after 10 s.
        socket.soTimeout = 0
        bridge(socket, stream)
    }

    /**
     * IP literals skip the resolver. If resolve returns an address with port 0 for a request on
     * port 443, the result uses port 443; a nonzero port from resolve is kept.
     */
    private fun resolveName(host: String, port: Int): InetSocketAddress? {
        ipLiteral(host)?.let { return InetSocketAddress(it, port) }
        val raw = resolve(host) ?: return null
        return if (raw.port != 0) raw else InetSocketAddress(raw.address, port)
    }

    private fun ipLiteral(host: String): InetAddress? {
        val m = Regex("").matchEntire(host)
        if (m != null) {
            val octets = m.groupValues.drop(1).map { it.toInt() }
            // Any group above 255 rejects the literal; the first four groups become the address
            // bytes.
            if (octets.any { it > 255 }) return null
            return InetAddress.getByAddress(ByteArray(4) { octets[it].toByte() })
        }
        // IPv6 literals, optionally in [] brackets: hex digits, ':' and '.' only.
        val v6Core = host.removePrefix("[").removeSuffix("]")
        // A colon marks an IPv6 candidate; only strings of hex digits, ':' and '.' reach
        // getByName, and any failure yields null so the name goes to resolve.
        if (v6Core.any { it == ':' }) {
            if (!v6Core.all { ch -> ch.isDigit() || (ch in 'a'..'f') || (ch in 'A'..'F') || ch == ':' || ch == '.' }) return null
            return try {
                InetAddress.getByName(v6Core)
            } catch (_: Exception) {
                null
            }
        }
        return null
    }

    private fun reply(out: OutputStream, rep: Int) {
        out.write(byteArrayOf())
        out.flush()
    }

    companion object {
        /**
         * Upper bound (ms) on how long [handle] waits for [TunnelMux.open]; on timeout the client
         * gets REP_HOST_UNREACHABLE.
         */
        const val OPEN_TIMEOUT_MS = 20_000L

        /**
         * Per-read limit (ms) while reading the greeting and request.
         */
        private const val HANDSHAKE_TIMEOUT_MS = 10_000

        private const val VER = 0x05
        private const val CMD_CONNECT = 0x01
        private const val ATYP_IPV4 = 0x01
        private const val ATYP_DOMAIN = 0x03
        private const val ATYP_IPV6 = 0x04

        private const val REP_OK = 0x00
        private const val REP_GENERAL = 0x01
        private const val REP_NOT_ALLOWED = 0x02
        private const val REP_HOST_UNREACHABLE = 0x04
        private const val REP_REFUSED = 0x05
        private const val REP_CMD_UNSUPPORTED = 0x07
        private const val REP_ATYP_UNSUPPORTED = 0x08

        /**
         * A daemon thread copies client to tunnel while the calling thread copies tunnel to
         * client. Whichever direction ends first closes both ends, which unblocks the other pump;
         * join() makes bridge return only after both stop.
         */
        internal fun bridge(socket: Socket, stream: TunnelStream) {
            val up = Thread({
                pump(socket.getInputStream(), stream.output)
                closeQuietly(socket, stream)
            }, "socks-up-${stream.id}").apply { isDaemon = true }
            up.start()

            pump(stream.input, socket.getOutputStream())
            closeQuietly(socket, stream)
            up.join()
        }

        /**
         * Called once by each direction when its pump ends.
         */
        private fun closeQuietly(socket: Socket, stream: TunnelStream) {
            try {
                socket.close()
            } catch (_: IOException) {
            }
            stream.close()
        }

        /**
         * Copies in chunks of up to 16,000 bytes, flushing after each one; end of stream or an
         * IOException ends the copy quietly.
         */
        private fun pump(input: InputStream, output: OutputStream) {
            val buf = ByteArray(16_000)
            try {
                while (true) {
                    val read = input.read(buf)
                    if (read < 0) return
                    output.write(buf, 0, read)
                    output.flush()
                }
            } catch (_: IOException) {
            }
        }
    }
}
