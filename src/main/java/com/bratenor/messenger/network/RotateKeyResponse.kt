/*
 * Serializable key-rotation reply returning the address, P-256 public key and server signature.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RotateKeyResponse(
    val ethAddress: String,
    val p256Pubkey: String,
    val serverSignature: String,
)
