/*
 * Implements RSA blind signatures over SHA-384 with PSS encoding and an empty salt, so encoding is
 * deterministic. A caller draws a 32-byte message with newMsg and a factor with randomR. It then
 * calls blind to get the value for the signer plus the inverse of r, and passes the signer's reply
 * to finalize, which unblinds it and returns it only if verify accepts it. Byte strings are
 * big-endian, modulusLen(n) bytes long.
 */
package com.bratenor.messenger.network.helper

import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom

object BlindPass {

    /**
     * SHA-384 digest length in bytes; it sizes the hash part of the encoding and each MGF1 block.
     */
    private const val H_LEN = 48
    // Длина сообщения из newMsg, байт
    const val MSG_LEN = 32

    private val rng = SecureRandom()

    // ── Публичный API ────────────────────────────────────────────

    fun randomR(n: BigInteger, random: SecureRandom = rng): BigInteger {
        while (true) {
            val r = BigInteger(n.bitLength(), random)
            // Rejection sampling: r is redrawn until 1 < r < n and coprime with n, so blind can
            // always invert it.
            if (r > BigInteger.ONE && r < n && r.gcd(n) == BigInteger.ONE) return r
        }
    }


fun newMsg(random: SecureRandom = rng): ByteArray =
    ByteArray(MSG_LEN).also { random.nextBytes(it) }

/** Слепить: msg + r (+ модуль n, экспонента e) → (blinded, inv). */
fun blind(n: BigInteger, e: BigInteger, msg: ByteArray, r: BigInteger): Pair<ByteArray, BigInteger> {
    require(r > BigInteger.ONE && r < n && r.gcd(n) == BigInteger.ONE) {
        "r: нужен 1 < r < n, взаимно простой с n"
    }
    // For a 2048-bit modulus emBits is 2047, so the 256-byte encoding has its top bit clear and
    // stays below n.
    val emBits = n.bitLength() - 1                        // PKCS#1: емкость под em
    val encoded = emsaPssEncodeZeroSalt(msg, emBits)      // детерминированно от msg
    val m = BigInteger(1, encoded)
    require(m.gcd(n) == BigInteger.ONE) { "encoded_msg не взаимно просто с n" }
    val rInv = r.modInverse(n)
    // Once the signer raises this to d, the result is m^d * r mod n, which finalize cancels with
    // rInv.
    val blinded = (m * r.modPow(e, n)).mod(n)
    // blinded is reduced mod n, so it always fits in modulusLen bytes.
    return i2osp(blinded, modulusLen(n))!! to rInv
}

/** Снять blinding: blinded_sig → unblinded_sig (s^d mod n). */
fun finalize(n: BigInteger, e: BigInteger, msg: ByteArray, blindSig: ByteArray, inv: BigInteger): ByteArray? {
    val k = modulusLen(n)
    if (blindSig.size != k) return null
    val s = BigInteger(1, blindSig)
    if (s >= n) return null
    val unblinded = (s * inv).mod(n)
    val signature = i2osp(unblinded, k) ?: return null
    // A wrong or tampered blind signature yields null rather than an invalid signature.
    return if (verify(n, e, msg, signature)) signature else null
}

/** Проверить подпись. Любая некорректность → false. */
fun verify(n: BigInteger, e: BigInteger, msg: ByteArray, sig: ByteArray): Boolean = try {
    if (sig.size != modulusLen(n)) false else {
        val s = BigInteger(1, sig)
        if (s >= n) false else {
            val m = s.modPow(e, n)
            // (bitLength + 6) / 8 equals the encoding length (emBits + 7) / 8; a too-large value
            // makes i2osp return null.
            val em = i2osp(m, (n.bitLength() + 6) / 8) ?: return false
            emsaPssVerifyZeroSalt(msg, em, n.bitLength() - 1)
        }
    }
} catch (e: Exception) { false }

// ── EMSA-PSS с нулевой солью ─────────────────────────────────

private fun emsaPssEncodeZeroSalt(msg: ByteArray, emBits: Int): ByteArray {
    val emLen = (emBits + 7) / 8
    require(emLen >= H_LEN + 2) { "модуль слишком короткий" }
    val mHash = hPrime(msg)
    val dbLen = emLen - H_LEN - 1
    val db = ByteArray(dbLen)
    // With an empty salt DB is zero bytes ending in one 0x01; for emLen 256 it is 207 bytes.
    db[dbLen - 1] = 0x01                                  // 0x00… || 0x01, соль пустая
    val dbMask = mgf1(mHash, dbLen)
    for (i in db.indices) db[i] = (db[i].toInt() xor dbMask[i].toInt()).toByte()
    // Обнулить старшие emLen*8 - emBits бит DB
    val bitsToClear = 8 * emLen - emBits
    // For a 2048-bit modulus bitsToClear is 1, so mask 0x7F drops the top bit.
    db[0] = (db[0].toInt() and (0xFF ushr bitsToClear)).toByte()

    return db + mHash + byteArrayOf(0xBC.toByte())
}

private fun emsaPssVerifyZeroSalt(msg: ByteArray, em: ByteArray, emBits: Int): Boolean {
    val emLen = (emBits + 7) / 8
    if (em.size != emLen || emLen < H_LEN + 2) return false
    if (em[emLen - 1] != 0xBC.toByte()) return false

    val dbLen = emLen - H_LEN - 1
    val maskedDB = em.copyOfRange(0, dbLen)
    val mHash    = em.copyOfRange(dbLen, emLen - 1)

    val bitsToClear = 8 * emLen - emBits
    // Bits that encoding clears must already be zero in the received masked DB.
    if ((maskedDB[0].toInt() and 0xFF and (0xFF ushr bitsToClear).inv()) != 0) return false

    val dbMask = mgf1(mHash, dbLen)
    for (i in maskedDB.indices) maskedDB[i] = (maskedDB[i].toInt() xor dbMask[i].toInt()).toByte()
    maskedDB[0] = (maskedDB[0].toInt() and (0xFF ushr bitsToClear)).toByte()

    // After unmasking, anything other than zero padding plus 0x01 fails.
    for (i in 0 until dbLen - 1) if (maskedDB[i] != 0.toByte()) return false
    if (maskedDB[dbLen - 1] != 0x01.toByte()) return false

    return MessageDigest.isEqual(mHash, hPrime(msg))
}

/**
 * M' is eight zero bytes then the message hash, with no salt appended.
 */
private fun hPrime(msg: ByteArray): ByteArray = sha384(ByteArray(8), sha384(msg))

private fun mgf1(seed: ByteArray, len: Int): ByteArray {
    val out = ByteArray(len)
    var done = 0
    var counter = 0
    while (done < len) {
        // Each block hashes the seed with a 4-byte big-endian counter; 207 bytes take four 48-byte
        // blocks plus 15 bytes of a fifth.
        val h = sha384(seed, byteArrayOf(
            (counter ushr 24).toByte(), (counter ushr 16).toByte(),
            (counter ushr 8).toByte(), counter.toByte()))
        val take = minOf(H_LEN, len - done)
        System.arraycopy(h, 0, out, done, take)
        done += take
        counter++
    }
    return out
}

private fun sha384(vararg parts: ByteArray): ByteArray {
    val md = MessageDigest.getInstance("SHA-384")
    parts.forEach { md.update(it) }
    return md.digest()
}

// ── Служебное ────────────────────────────────────────────────

fun i2osp(x: BigInteger, len: Int): ByteArray? {
    var b = x.toByteArray()
    // toByteArray adds a sign byte when the top bit is set: 0x80 gives 00 80, trimmed to 80, then
    // left-padded to len.
    if (b.size > 1 && b[0] == 0.toByte()) b = b.copyOfRange(1, b.size)
    if (x.signum() == 0) b = ByteArray(0)
    if (b.size > len) return null
    return ByteArray(len - b.size) + b
}

fun modulusLen(n: BigInteger): Int = (n.bitLength() + 7) / 8
}
