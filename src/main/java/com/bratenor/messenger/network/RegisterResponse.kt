/*
 * Models the server's registration reply, decoded with kotlinx.serialization.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    val ethAddress: String,
    val username: String? = null,
    val token: String,
    val serverSignature: String,
    @SerialName("home_node_id") val homeNodeId: String? = null,
    @SerialName("home_requires_login") val homeRequiresLogin: Boolean = false,
)
