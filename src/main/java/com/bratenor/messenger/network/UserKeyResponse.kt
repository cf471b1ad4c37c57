/*
 * Decoded user key record: each SerialName maps a snake_case JSON key onto a property, and the
 * username, avatar and bot fields default to null or false when the key is absent.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding throws if any of the four fields without a default is missing from the JSON.
 */
@Serializable
data class UserKeyResponse(
    @SerialName("eth_address") val ethAddress: String,
    @SerialName("username") val username: String? = null,
    @SerialName("p256_pubkey") val p256PubKey: String,
    @SerialName("binding_sig") val bindingSig: String,
    @SerialName("server_signature") val serverSignature: String,
    @SerialName("avatar_b64") val avatarB64: String? = null,
    @SerialName("avatar_sha256") val avatarSha256: String? = null,
    @SerialName("is_bot") val isBot: Boolean = false,
    @SerialName("bot_owner") val botOwner: String? = null,
    @SerialName("bot_about") val botAbout: String? = null
)
