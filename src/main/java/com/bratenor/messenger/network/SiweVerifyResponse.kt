/*
 * Serializable response holding a token, address and server signature, plus an optional username
 * and home node id.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SiweVerifyResponse(
    val token: String,
    val ethAddress: String,
    val username: String? = null,
    val serverSignature: String,
    @SerialName("home_node_id") val homeNodeId: String? = null
)
