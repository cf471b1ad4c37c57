/*
 * Holds one peer's chat summary as decoded by kotlinx.serialization, mapping each snake_case JSON
 * key to a camelCase property.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The address, key and both signature fields have no default, so decoding JSON that lacks any of
 * them fails; other fields fall back to null or zero.
 */
@Serializable
data class ChatEntry(
    @SerialName("peer_address") val peerAddress: String,
    @SerialName("peer_username") val peerUsername: String? = null,
    @SerialName("peer_p256_pubkey") val peerP256PubKey: String,
    @SerialName("peer_binding_sig") val peerBindingSig: String,
    @SerialName("peer_server_sig") val peerServerSig: String,
    @SerialName("last_ciphertext") val lastCiphertext: String? = null,
    @SerialName("last_ephemeral_key") val lastEphemeralKey: String? = null,
    @SerialName("last_nonce") val lastNonce: String? = null,
    @SerialName("last_timestamp") val lastTimestamp: Long = 0,
    @SerialName("unread_count") val unreadCount: Int = 0,
)
