package app.core

import app.wallet3.Result
import java.math.BigInteger

/** Solidity ABI words as hex (no 0x): call arguments for eth_call and the decoding of its results. */
object AbiCodec {
    private fun body(hex: String) = hex.removePrefix("0x")

    private fun word(hex: String, at: Int): BigInteger = BigInteger(hex.substring(at, at + 64), 16)

    fun toAbiWord(value: Long): String = uintWord(BigInteger.valueOf(value))

    fun uintWord(value: BigInteger): String = value.toString(16).padStart(64, '0')

    /** An address as one left-padded, lowercase word. */
    fun normalizeAddress(address: String): String = body(address).lowercase().padStart(64, '0')

    /** The first word of a result as an unsigned integer; null for an empty or non-hex result. */
    fun decodeUint256(hex: String): BigInteger? =
        body(hex).takeIf { it.length >= 64 }?.let { runCatching { word(it, 0) }.getOrNull() }

    /** A returned `string` (offset, length, bytes), or a `bytes32` name with its zero padding cut. */
    fun decodeString(hex: String): String? = runCatching {
        val b = body(hex)
        val bytes = if (b.length == 64) {
            b.chunked(2).map { it.toInt(16).toByte() }.dropLastWhile { it == 0.toByte() }.toByteArray()
        } else {
            val start = word(b, 0).toInt() * 2
            val length = word(b, start).toInt()
            b.substring(start + 64, start + 64 + length * 2).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        }
        String(bytes, Charsets.UTF_8)
    }.getOrNull()

    /** The `(bool success, bytes returnData)[]` a Multicall3 aggregate3 call returns. */
    fun decodeDynamicTuples(hex: String): List<Result> {
        val b = body(hex)
        val array = word(b, 0).toInt() * 2
        val count = word(b, array).toInt()
        val head = array + 64
        return (0 until count).map { i ->
            val tuple = head + word(b, head + i * 64).toInt() * 2
            val data = tuple + word(b, tuple + 64).toInt() * 2
            val length = word(b, data).toInt()
            Result(word(b, tuple).signum() != 0, "0x" + b.substring(data + 64, data + 64 + length * 2))
        }
    }
}
