package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Client -> Server. Releases the TURN credential issued for the given callId.
 */
@Serializable
data class TurnReleaseRequest(
    val callId: String,
)
