/*
 * Converts tunnel frames to byte arrays and back. encode picks a kind code and payload for each
 * Frame subtype and checks them. It then writes a 7-byte header (kind, big-endian stream id,
 * big-endian payload length) followed by the payload. decode reads that header, insists the buffer
 * holds exactly one frame, and rebuilds the subtype, returning null for an unknown kind or a bad
 * length or value. Both sides check the same limits: the reason range, MAX_DATA and a positive
 * credit.
 */
package com.bratenor.messenger.network.helper

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException

/**
 * Кадр тоннеля. Байтовый формат:
 *   kind ‖ stream_id BE ‖ len BE ‖ payload.
 */
object TunnelFrame {

    /**
     * Kind codes stored in the first header byte; decode returns null for any other value.
     */
    const val OPEN = 0x01
    const val OPEN_OK = 0x02
    const val OPEN_ERR = 0x03
    const val DATA = 0x04
    const val CLOSE = 0x05

    /** Кадр кредита окна приёма потока. */
    const val WINDOW = 0x06

    /** Заголовок: kind(1) + stream_id BE(4) + len BE(2). */
    const val HEADER = 7

    /** Потолок payload кадра DATA. */
    const val MAX_DATA = 16000

    // Причины отказа OPEN.
    const val REASON_NOT_ALLOWED = 1
    const val REASON_CONNECT_FAILED = 2
    /**
     * encode and decode accept a reason only within REASON_NOT_ALLOWED..REASON_LIMIT, so a new
     * reason code must fall inside those bounds or the bounds must move.
     */
    const val REASON_LIMIT = 3

    sealed class Frame {
        abstract val streamId: Int

        data class Open(override val streamId: Int, val address: InetSocketAddress) : Frame()
        data class OpenOk(override val streamId: Int) : Frame()
        data class OpenErr(override val streamId: Int, val reason: Int) : Frame()
        /**
         * A plain class with hand-written equals and hashCode, because a data class would compare
         * the ByteArray by reference; toString shows only the payload size.
         */
        class Data(override val streamId: Int, val payload: ByteArray) : Frame() {
            override fun equals(other: Any?) =
                other is Data && other.streamId == streamId && other.payload.contentEquals(payload)
            override fun hashCode() = 31 * streamId + payload.contentHashCode()
            override fun toString() = "Data(streamId=$streamId, ${payload.size} B)"
        }
        data class Close(override val streamId: Int) : Frame()
        data class Window(override val streamId: Int, val credit: Int) : Frame()
    }

    /**
     * Most significant byte first, e.g. 0x01020304 becomes 01 02 03 04.
     */
    private fun beInt(v: Int): ByteArray =
        byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

    /**
     * Masking each byte with 0xff stops negative bytes from sign-extending into the higher bits.
     */
    private fun beInt(a: ByteArray, off: Int): Int =
        ((a[off].toInt() and 0xff) shl 24) or ((a[off + 1].toInt() and 0xff) shl 16) or
            ((a[off + 2].toInt() and 0xff) shl 8) or (a[off + 3].toInt() and 0xff)

    /** @throws IllegalArgumentException если кадр нельзя закодировать (адрес без IP, неизвестная
     *  причина, слишком длинный payload, неположительный кредит). */
    fun encode(f: Frame): ByteArray {
        val (kind, payload) = when (f) {
            is Frame.Open -> {
                val ip = f.address.address
                require(!f.address.isUnresolved && ip != null) {
                    "OPEN только с IP, имя через тоннель не передаётся"
                }
                val p = ip.address + beShort(f.address.port)
                OPEN to p
            }
            is Frame.OpenOk -> OPEN_OK to ByteArray(0)
            is Frame.OpenErr -> {
                require(f.reason in REASON_NOT_ALLOWED..REASON_LIMIT) { "неизвестная причина ${f.reason}" }
                OPEN_ERR to byteArrayOf(f.reason.toByte())
            }
            is Frame.Data -> {
                // The length field is two bytes, so the payload must stay well under 65535;
                // MAX_DATA caps it at 16000.
                require(f.payload.size <= MAX_DATA) { "DATA ${f.payload.size} > $MAX_DATA" }
                DATA to f.payload
            }
            is Frame.Close -> CLOSE to ByteArray(0)
            is Frame.Window -> {
                require(f.credit > 0) { "кредит должен быть положительным" }
                WINDOW to beInt(f.credit)
            }
        }
        val out = ByteArray(HEADER + payload.size)
        out[0] = kind.toByte()
        System.arraycopy(beInt(f.streamId), 0, out, 1, 4)
        // The length is written high byte first, e.g. 300 gives 01 2C.
        out[5] = (payload.size ushr 8).toByte()
        out[6] = payload.size.toByte()
        System.arraycopy(payload, 0, out, HEADER, payload.size)
        return out
    }

    /** @return кадр либо null, если буфер не образует ровно один валидный кадр (неизвестный kind,
     *  некорректная длина или значение). */
    @Throws(UnknownHostException::class)
    fun decode(b: ByteArray): Frame? {
        // The full header must be present before any field is read.
        if (b.size < HEADER) return null
        val kind = b[0].toInt() and 0xff
        var streamId = 0
        for (i in 0 until 4) streamId = streamId or ((b[1 + i].toInt() and 0xff) shl (8 * (3 - i)))
        val len = ((b[5].toInt() and 0xff) shl 8) or (b[6].toInt() and 0xff)
        // Rejects both truncated payloads and trailing bytes, e.g. a header with len 6 needs
        // exactly 13 bytes.
        if (b.size != HEADER + len) return null
        return when (kind) {
            OPEN -> {
                // Only 4-byte IPv4 or 16-byte IPv6 addresses plus the port are accepted.
                if (len != 4 + 2 && len != 16 + 2) return null
                // The address bytes lie between the header and the final two port bytes.
                val ip = b.copyOfRange(7, 7 + len - 2)
                val addr = InetAddress.getByAddress(ip)
                Frame.Open(streamId, InetSocketAddress(addr, beShort(b[b.size - 2], b[b.size - 1])))
            }
            OPEN_OK -> if (len == 0) Frame.OpenOk(streamId) else null
            OPEN_ERR -> {
                if (len != 1) return null
                val r = b[7].toInt() and 0xff
                if (r in REASON_NOT_ALLOWED..REASON_LIMIT) Frame.OpenErr(streamId, r) else null
            }
            // The payload is copied, so the frame does not share the caller's buffer.
            DATA -> if (len > MAX_DATA) null else Frame.Data(streamId, b.copyOfRange(7, b.size))
            CLOSE -> if (len == 0) Frame.Close(streamId) else null
            WINDOW -> {
                if (len != 4) return null
                val credit = beInt(b, 7)
                // A credit read with the top bit set comes out negative and, like zero, is
                // rejected, matching encode's require.
                if (credit > 0) Frame.Window(streamId, credit) else null
            }
            else -> null
        }
    }

    /**
     * Combines two bytes into an unsigned value from 0 to 65535.
     */
    private fun beShort(hi: Byte, lo: Byte): Int =
        ((hi.toInt() and 0xff) shl 8) or (lo.toInt() and 0xff)

    private fun beShort(v: Int): ByteArray = byteArrayOf((v ushr 8).toByte(), v.toByte())
}
