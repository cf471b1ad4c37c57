package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Per-peer descriptor from the mesh peers response's `peers[]`.
 *
 * [realityPubkey] / [realitySni] / [realityShortId] / [realityEndpoint]
 * are optional and stay null when the server omits them.
 */
@Serializable
data class MeshPeer(
    @SerialName("node_id") val nodeId: String,
    @SerialName("public_key") val publicKey: String,
    val url: String,
    val status: String,
    @SerialName("last_seen") val lastSeen: Long = 0L,
    @SerialName("last_connected") val lastConnected: Long? = null,
    @SerialName("reality_pubkey") val realityPubkey: String? = null,
    @SerialName("reality_sni") val realitySni: String? = null,
    @SerialName("reality_short_id") val realityShortId: String? = null,
    @SerialName("reality_endpoint") val realityEndpoint: String? = null,
    val transports: Int = 0,
)
