package com.bratenor.messenger.network.helper

/** Инвайт звонка: тип, токен, SDP и срок действия. */
data class Invite(
    val kind: Kind,
    val token: ByteArray,
    val sdp: String,
    val expiresAt: Long,
) {
    /** Токен в hex, по два знака на байт. */
    val tokenHex: String
        get() = token.joinToString("") { "%02x".format(it) }

    // Токен сравнивается по содержимому.
    override fun equals(other: Any?) = other is Invite && kind == other.kind &&
        token.contentEquals(other.token) && sdp == other.sdp && expiresAt == other.expiresAt

    /**
     * This must stay in step with equals; the generated version would hash the array by identity.
     */
    override fun hashCode(): Int {
        var result = kind.hashCode()
        result = 31 * result + token.contentHashCode()
        result = 31 * result + sdp.hashCode()
        result = 31 * result + expiresAt.hashCode()
        return result
    }

    // Сам SDP не выводится — только его длина.
    override fun toString() = "Invite($kind, срок=$expiresAt, sdp=${sdp.length} симв.)"

    enum class Kind { OFFER, REPLY }
}
