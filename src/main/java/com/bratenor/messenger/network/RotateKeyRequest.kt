/*
 * Serializable key-rotation request carrying the new P-256 public key and binding signature.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RotateKeyRequest(
    val newP256Pubkey: String,
    val newBindingSig: String,
)
