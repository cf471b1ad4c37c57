package com.bratenor.messenger.network.helper

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.SocketTimeoutException
import java.security.SecureRandom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * NAT-type probe: hand-rolled RFC-5389 Binding requests over [DatagramSocket].
 * The result is one of [OPEN], [RESTRICTED] or [SYMMETRIC].
 */
object NatProbe {
    /**
     * The three results are plain strings, so callers compare them by value.
     */
    const val OPEN = "open"
    const val RESTRICTED = "restricted"
    const val SYMMETRIC = "symmetric"

    /**
     * The magic cookie sits in bytes 4..7 of every message and is also the XOR key for mapped
     * addresses.
     */
    private const val MAGIC = 0x2112A442
    private const val BINDING_REQUEST = 0x0001
    private const val BINDING_SUCCESS = 0x0101
    private const val ATTR_MAPPED = 0x0001
    private const val ATTR_XOR_MAPPED = 0x0020
    private const val ATTEMPTS = 2
    private val rnd = SecureRandom()

    /** Binding Request with the given 96-bit transaction id. */
    fun bindingRequest(txId: ByteArray): ByteArray {
        require(txId.size == 12)
        val p = ByteArray(20)
        p[0] = 0
        p[1] = BINDING_REQUEST.toByte()
        // bytes 2..3: message length stays 0, no attributes
        putInt(p, 4, MAGIC)
        System.arraycopy(txId, 0, p, 8, 12)
        return p
    }

    /**
     * The `host:port` this Binding Success reports as the requester's mapped address, or null
     * for anything that isn't a valid success response to [txId].
     */
    fun parseMapped(msg: ByteArray, txId: ByteArray): InetSocketAddress? {
        // 20 bytes is the fixed header, so anything shorter cannot be a message.
        if (msg.size < 20) return null
        if (u16(msg, 0) != BINDING_SUCCESS) return null
        if (getInt(msg, 4) != MAGIC) return null
        // Only a reply echoing this request's transaction id counts. Both attempts of one query
        // share the id, so a late reply to the first attempt is still accepted.
        for (i in 0 until 12) if (msg[8 + i] != txId[i]) return null
        var off = 20
        val end = 20 + u16(msg, 2)
        // A declared length running past the datagram means a truncated or malformed message.
        if (end > msg.size) return null
        var fallback: InetSocketAddress? = null
        while (off + 4 <= end) {
            val type = u16(msg, off)
            val len = u16(msg, off + 2)
            val vOff = off + 4
            if (vOff + len > end) return null
            when (type) {
                // XOR-MAPPED wins at once, even if a MAPPED attribute came first. MAPPED is only
                // kept as a fallback.
                ATTR_XOR_MAPPED -> return address(msg, vOff, len, true, txId)
                ATTR_MAPPED -> fallback = address(msg, vOff, len, false, txId)
            }
            // Value lengths are padded to a multiple of 4, e.g. len 5 advances 8 bytes and len 8
            // advances 8.
            off = vOff + ((len + 3) and 3.inv()) // attributes are 4-byte aligned
        }
        return fallback
    }

    /**
     * Two-server relation: SYMMETRIC = both servers answered with different mappings,
     * OPEN = the mapping is this socket's own local bind, RESTRICTED otherwise.
     * One missing answer uses the other; both missing = RESTRICTED.
     */
    fun decide(
        local: Set<InetAddress>,
        localPort: Int,
        a: InetSocketAddress?,
        b: InetSocketAddress?,
    ): String {
        // A different address or port from the two servers means the mapping depends on the
        // destination.
        if (a != null && b != null && (a.port != b.port || a.address != b.address)) {
            return SYMMETRIC
        }
        val seen = a ?: b ?: return RESTRICTED // no signal either way
        // A mapping equal to this socket's own bind means no translation. If the local set is
        // empty, OPEN can never result.
        return if (seen.address in local && seen.port == localPort) OPEN else RESTRICTED
    }

    /** Accepts `stun:host:port`, `stun:host`, or bare `host:port`; drops `?transport=udp`. */
    fun parseStunUri(uri: String): Pair<String, Int>? {
        val body = when {
            uri.startsWith("stun:") -> uri.removePrefix("stun:")
            // URIs with "://" or a turn scheme are rejected, and so is a bare host with no port.
            !uri.contains(':') || uri.contains("://") || uri.startsWith("turn") -> return null
            else -> uri // bare host:port
        }.substringBefore('?')
        val colon = body.indexOf(':')
        // 3478 is the default STUN port. A non-numeric port such as "h:x" yields null.
        return if (colon < 0) body to 3478
        else body.substring(colon + 1).toIntOrNull()?.let { body.substring(0, colon) to it }
    }

    /** Classifies the NAT against two STUN servers given as URIs accepted by [parseStunUri]. */
    suspend fun classify(stunA: String, stunB: String, timeoutMs: Int = 1500): String =
        withContext(Dispatchers.IO) {
            val a = resolve(stunA)
            val b = resolve(stunB)
            DatagramSocket().use { sock ->
                sock.soTimeout = timeoutMs
                // Both queries go through one socket, so both servers see the same local port and
                // their mappings are comparable.
                val ra = a?.let { query(sock, it) }
                val rb = b?.let { query(sock, it) }
                decide(localAddresses(), sock.localPort, ra, rb)
            }
        }

    /**
     * Picks servers for [classify] from a full STUN pool: tries up to three random pairs and
     * returns the first OPEN or SYMMETRIC answer; a failing pair is skipped. Otherwise RESTRICTED.
     */
    suspend fun classifyPool(stuns: List<String>): String {
        val pool = stuns.shuffled()
        for (i in 0 until (pool.size / 2).coerceAtMost(3)) {
            val answer = try { classify(pool[2 * i], pool[2 * i + 1]) } catch (e: CancellationException) { throw e } catch (_: Throwable) { null }
            // On the third pair any answer is final, RESTRICTED included. With fewer than two
            // servers no pair runs; an odd last server is never used.
            if (answer != null && (answer != RESTRICTED || i == 2)) return answer
        }
        return RESTRICTED
    }

    private fun query(sock: DatagramSocket, to: InetSocketAddress): InetSocketAddress? {
        val txId = ByteArray(12).also(rnd::nextBytes)
        val req = bindingRequest(txId)
        // Datagrams over 1500 bytes are truncated here and then fail the length check.
        val buf = ByteArray(1500)
        repeat(ATTEMPTS) {
            try {
                sock.send(DatagramPacket(req, req.size, to))
                // Not connected, so other datagrams can arrive — keep reading until the
                // deadline and take the first valid success for this tx id from this server.
                val deadline = System.currentTimeMillis() + sock.soTimeout
                // The deadline restarts on each attempt. Each receive also blocks for at most
                // soTimeout.
                while (System.currentTimeMillis() < deadline) {
                    val pkt = DatagramPacket(buf, buf.size)
                    sock.receive(pkt)
                    if (pkt.address == to.address && pkt.port == to.port) {
                        // Copy to the datagram's length so that bytes left in buf by an earlier,
                        // longer datagram are not parsed.
                        val mapped = parseMapped(buf.copyOf(pkt.length), txId)
                        if (mapped != null) return mapped
                    }
                }
            } catch (_: SocketTimeoutException) {
                // retry
            } catch (_: Exception) {
                return null
            }
        }
        return null
    }

    private fun resolve(serverHostPort: String): InetSocketAddress? {
        val (host, port) = parseStunUri(serverHostPort) ?: return null
        return try {
            // Only an IPv4 address is used; a host without one yields null.
            val addr = InetAddress.getAllByName(host).firstOrNull { it is Inet4Address }
                ?: return null
            InetSocketAddress(addr, port)
        } catch (_: Exception) {
            null
        }
    }

    private fun localAddresses(): Set<InetAddress> = try {
        NetworkInterface.getNetworkInterfaces()
            ?.toList()
            ?.flatMap { it.inetAddresses.toList() }
            ?.toSet()
            .orEmpty()
    } catch (_: Exception) {
        emptySet()
    }

    private fun address(m: ByteArray, off: Int, len: Int, xor: Boolean, txId: ByteArray): InetSocketAddress? {
        if (len < 8) return null
        // Byte 0 is reserved. Family 1 is IPv4 with 4 address bytes, and 2 is IPv6 with 16.
        val family = m[off + 1].toInt() and 0xFF
        var port = u16(m, off + 2)
        val addrLen = when (family) { 1 -> 4; 2 -> 16; else -> return null }
        if (len < 4 + addrLen) return null
        val a = m.copyOfRange(off + 4, off + 4 + addrLen)
        if (xor) {
            // The port is XORed with the cookie's top 16 bits, e.g. 0x0000 on the wire becomes
            // 0x2112.
            port = port xor (MAGIC ushr 16)
            val mask = ByteArray(16).also {
                putInt(it, 0, MAGIC)
                System.arraycopy(txId, 0, it, 4, 12)
            }
            // IPv4 uses only the cookie bytes of the mask; IPv6 also uses the 12 transaction-id
            // bytes.
            for (i in a.indices) a[i] = (a[i].toInt() xor mask[i].toInt()).toByte()
        }
        return InetSocketAddress(InetAddress.getByAddress(a), port)
    }

    private fun u16(b: ByteArray, o: Int) = ((b[o].toInt() and 0xFF) shl 8) or (b[o + 1].toInt() and 0xFF)
    private fun getInt(b: ByteArray, o: Int) = (u16(b, o) shl 16) or u16(b, o + 2)
    private fun putInt(b: ByteArray, o: Int, v: Int) {
        b[o] = (v ushr 24).toByte(); b[o + 1] = (v ushr 16).toByte()
        b[o + 2] = (v ushr 8).toByte(); b[o + 3] = v.toByte()
    }
}
