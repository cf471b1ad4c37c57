package com.bratenor.messenger.network.helper

import java.math.BigInteger
import java.util.Base64

/** A helper's RSA public key: base64url modulus [n] and exponent [e]. */
data class PassKey(val id: String, val n: String, val e: String, val notAfter: Long) {
    /** Exponent as a BigInteger for signature verification. */
    fun eInt(): BigInteger = BigInteger(1, Base64.getUrlDecoder().decode(e))

    /** Modulus as a BigInteger for signature verification. */
    fun nInt(): BigInteger = BigInteger(1, Base64.getUrlDecoder().decode(n))
}
