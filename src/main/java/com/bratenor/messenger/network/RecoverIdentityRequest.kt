/*
 * Serializable recovery request pairing a signed message with a new P256 key and its binding
 * signature.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RecoverIdentityRequest(
    val message: String,
    val signature: String,
    val newP256Pubkey: String,
    val newBindingSig: String,
)
