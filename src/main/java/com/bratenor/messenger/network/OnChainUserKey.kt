package com.bratenor.messenger.network

/**
 * Snapshot of one registered user key: the P-256 public key as hex ([p256Hex]), its
 * [keyVersion], and its registration and revocation times.
 */
data class OnChainUserKey(
    val p256Hex: String,
    val keyVersion: Long,
    val registeredAt: Long,
    val revokedAt: Long,
)
