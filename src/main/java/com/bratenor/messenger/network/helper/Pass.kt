package com.bratenor.messenger.network.helper

/**
 * One pass token: the signed (`msg`, `sig`) pair a helper countersigned.
 */
class Pass(
    val keyId: String,
    val msg: ByteArray,
    val sig: ByteArray,
    // Validity end and first-presentation time, carried alongside the signed pair.
    val notAfter: Long = Long.MAX_VALUE,
    val firstPresentedAt: Long = 0L,
) {
    /**
     * Equality compares only keyId and the contents of msg and sig. It ignores notAfter,
     * firstPresentedAt and fresh.
     */
    override fun equals(other: Any?) = other is Pass && other.keyId == keyId &&
        other.msg.contentEquals(msg) && other.sig.contentEquals(sig)
    override fun hashCode() = (keyId.hashCode() * 31 + msg.contentHashCode()) * 31 + sig.contentHashCode()
    /**
     * Leaves out msg and sig bytes.
     */
    override fun toString() = "Pass(keyId=$keyId)"
    // Whether this pass was judged fresh. NOT part of equals/hashCode.
    @Volatile internal var fresh: Boolean = false
}
