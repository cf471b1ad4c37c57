package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Body of ApiService.registerNode: the account's username and alias, its key and binding signature. */
@Serializable
data class NodeRegisterRequest(
    val username: String?,
    val alias: String?,
    val publicKey: String,
    val signature: String,
)
