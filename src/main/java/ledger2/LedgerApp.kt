/*
 * Drives the Ethereum app on a Ledger device over an APDU transport. Each public method encodes a
 * derivation path, wraps its data into E0-class APDUs, runs the exchange on the IO dispatcher and
 * checks the trailing status word before it parses the body. The signing methods stream their
 * payload in chunks of at most 150 bytes, with P1 0x00 on the first chunk and 0x80 on the rest.
 * They read the 65-byte signature from the final response only.
 */
package ledger2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.web3j.crypto.Keys

class LedgerApp(private val transport: ApduTransport) {

    suspend fun getAddress(path: String, display: Boolean): AddressResult {
        val cmd = buildApdu(
            ins = 0x02, p1 = if (display) 0x01 else 0x00,
            data = parsePath(path)
        )
        val resp = withContext(Dispatchers.IO) { transport.exchange(cmd) }
        checkStatus(resp)
        // The last two bytes are the status word that was just checked, so the body is everything
        // before them.
        val body = resp.copyOfRange(0, resp.size - 2)
        // The body holds one length byte, the public key, a second length byte, then the address
        // as ASCII; masking with 0xFF keeps each length in 0..255 rather than a negative byte.
        val pubLen = body[0].toInt() and 0xFF
        val pubKey = body.copyOfRange(1, 1 + pubLen)
        val addrLen = body[1 + pubLen].toInt() and 0xFF
        val addr = String(body, 2 + pubLen, addrLen, Charsets.US_ASCII)
        // web3j applies EIP-55 mixed-case checksumming to the ASCII address read from the device.
        val checksummed = Keys.toChecksumAddress("$addr")
        return AddressResult(pubKey, checksummed)
    }

    suspend fun signPersonalMessage(path: String, message: ByteArray): ByteArray {
        val pathBytes = parsePath(path)
        // The message goes after the path with its length as 4 big-endian bytes.
        val full = pathBytes + java.nio.ByteBuffer.allocate(4).putInt(message.size).array() + message
        var offset = 0
        var p1: Byte = 0x00
        var lastRes = ByteArray(0)
        // Example: a five-segment path (21 bytes), the 4-byte length and a 200-byte message make
        // 225 bytes, sent as chunks of 150 and then 75; each response is status-checked, so a
        // rejection stops the loop.
        while (offset < full.size) {
            val chunkLen = minOf(MAX_CHUNK, full.size - offset)
            val chunk = full.copyOfRange(offset, offset + chunkLen)
            val apdu = buildApdu(
                ins = INS_SIGN_PERSONAL_MESSAGE, p1 = p1, data = chunk
            )
            lastRes = withContext(Dispatchers.IO) { transport.exchange(apdu) }
            checkStatus(lastRes)
            offset += chunkLen
            p1 = 0x80.toByte()
        }
        // Only the final response carries the signature; the earlier ones just acknowledge their
        // chunks.
        val body = lastRes.copyOfRange(0, lastRes.size - 2)
        // Requiring exactly 65 bytes keeps the fixed slices below in range.
        if (body.size != 65) throw LedgerException("Unexpected sig length: ${body.size}")
        val v = body[0]
        // Reorder the device's v || r || s into r || s || v
        return body.copyOfRange(1, 33) + body.copyOfRange(33, 65) + byteArrayOf(v)
    }

    // Returns r, s and the unsigned v byte reported by the device
    suspend fun signTransactionBytes(path: String, unsignedRlp: ByteArray): Triple<ByteArray, ByteArray, Int> {
        // The chunking is the same as in signPersonalMessage, but the RLP follows the path
        // directly, with no length prefix.
        val full = parsePath(path) + unsignedRlp
        var offset = 0
        var p1: Byte = 0x00
        var lastRes = ByteArray(0)
        while (offset < full.size) {
            val chunkLen = minOf(MAX_CHUNK, full.size - offset)
            val chunk = full.copyOfRange(offset, offset + chunkLen)
            val apdu = buildApdu(
                ins = INS_SIGN_TRANSACTION, p1 = p1, data = chunk
            )
            lastRes = withContext(Dispatchers.IO) { transport.exchange(apdu) }
            checkStatus(lastRes)
            offset += chunkLen
            p1 = 0x80.toByte()
        }
        val sig = lastRes.copyOfRange(0, lastRes.size - 2)
        if (sig.size != 65) throw LedgerException("Unexpected sig length: ${sig.size}")
        // The device returns only the low byte of v here, masked to 0..255; LedgerSigner widens it
        // back to the full EIP-155 value.
        val v = sig[0].toInt() and 0xFF
        val r = sig.copyOfRange(1, 33)
        val s = sig.copyOfRange(33, 65)
        return Triple(r, s, v)
    }

    companion object {
        private const val INS_SIGN_PERSONAL_MESSAGE: Byte = 0x08
        private const val INS_SIGN_TRANSACTION: Byte = 0x04
        /**
         * This keeps every chunk well under the 255-byte Lc limit that buildApdu enforces.
         */
        private const val MAX_CHUNK = 150

        private fun parsePath(path: String): ByteArray {
            val parts = path.removePrefix("").trimStart('/').split(*charArrayOf())
            // The output is one segment-count byte, then each segment as a 4-byte big-endian
            // integer.
            val out = ByteArray(1 + parts.size * 4)
            out[0] = parts.size.toByte()
            parts.forEachIndexed { i, seg ->
                val h = seg.trimEnd('\'', 'h', 'H')
                // Trailing apostrophe or h/H markers are stripped first; toLong throws
                // NumberFormatException on any other non-digit text.
                var v = h.toLong()
                // Hardened path segment
                if (seg.contains("'") || seg.contains("", true)) {
                    // Example: "44'" becomes 44 or 0x80000000 = 0x8000002C, which is written below
                    // as 80 00 00 2C.
                    v = v or 0x8000_0000L
                }
                val idx = 1 + i * 4
                out[idx] = ((v ushr 24) and 0xFF).toByte()
                out[idx + 1] = ((v ushr 16) and 0xFF).toByte()
                out[idx + 2] = ((v ushr 8) and 0xFF).toByte()
                out[idx + 3] = (v and 0xFF).toByte()
            }
            return out
        }

        private fun buildApdu(ins: Byte, p1: Byte, data: ByteArray): ByteArray {
            // Lc is a single byte, so a payload above 255 bytes cannot be expressed.
            require(data.size <= 255) { "APDU chunk too large: ${data.size}" }
            val out = ByteArray(5 + data.size)
            // The header is class 0xE0, the instruction, P1, P2 fixed at zero, then Lc.
            out[0] = 0xE0.toByte()
            out[1] = ins
            out[2] = p1
            out[3] = 0x00
            out[4] = data.size.toByte()
            System.arraycopy(data, 0, out, 5, data.size)
            return out
        }

        private fun checkStatus(resp: ByteArray) {
            if (resp.size < 2) throw LedgerException("Short response")
            // The status word is the last two bytes read big-endian; for example, trailing bytes
            // 69 85 give 0x6985, which is reported as a user rejection.
            val sw = ((resp[resp.size - 2].toInt() and 0xFF) shl 8) or
                (resp[resp.size - 1].toInt() and 0xFF)
            if (sw != 0x9000) {
                val msg = when (sw) {
                    0x6985 -> "User rejected on Ledger"
                    0x6A80 -> "Invalid data (wrong Ethereum app state?)"
                    0x6B00 -> "Invalid P1/P2"
                    0x6D00 -> "Instruction not supported (open Ethereum app)"
                    0x6E00 -> "CLA not supported"
                    0x6F00 -> "Technical problem"
                    else -> "Ledger APDU error SW=0x%04X".format(sw)
                }
                // Any status other than 0x9000 throws, so callers only ever parse the bodies of
                // successful responses.
                throw LedgerException(msg)
            }
        }
    }
}
