package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Reply to [UsernameChangeRequest]: the name the node stored, or the reason it refused. */
@Serializable
data class UsernameChangeResponse(
    val ok: Boolean = false,
    val username: String? = null,
    val error: String? = null,
)
