/*
 * Models the registration body serialized with kotlinx.serialization; username and inviteCode
 * default to null when not supplied.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val ethAddress: String,
    val p256Pubkey: String,
    val bindingSig: String,
    val username: String? = null,
    val powChallengeId: String,
    val powNonce: String,
    val inviteCode: String? = null
)
