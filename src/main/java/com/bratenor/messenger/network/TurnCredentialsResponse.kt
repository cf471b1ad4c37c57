package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Server -> Client. TURN credentials with the STUN/TURN URIs they apply to.
 */
@Serializable
data class TurnCredentialsResponse(
    val uris: List<String>,
    val username: String,
    val credential: String,
    val ttl: Int = 3600,
    val degrade: String? = null,
)
