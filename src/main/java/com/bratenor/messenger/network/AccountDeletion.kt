package com.bratenor.messenger.network

/**
 * Builds the signed proof for account deletion and interprets the server's
 * answer to it.
 */
object AccountDeletion {
    /** Prefix of the deletion proof message. */
    const val DOMAIN = "rfm-delete-v1:"

    /**
     * Example: address "abc" and timestamp 42 give "rfm-delete-v1:abc:42". The parts are joined as
     * they are, with ':' between them.
     */
    fun proofMessage(address: String, timestamp: Long): String =
        "$DOMAIN$address:$timestamp"

    /** The server's answer to `POST /api/account/delete`. */
    data class Result(
        val ok: Boolean? = null,
        val address: String? = null,
        val deletedAt: Long? = null,
        val tombstoneExpiresAt: Long? = null,
        val notes: List<String>? = null,
        val error: String? = null,
        val reason: String? = null,
    )

    /** Local data may be wiped only when the server answered with `ok == true`. */
    fun mayWipeLocally(result: Result?): Boolean = result?.ok == true

    /**
     * A null result and a result with null notes both yield an empty list, so callers can iterate
     * without checks.
     */
    fun notes(result: Result?): List<String> = result?.notes.orEmpty()
}
