package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** The node's signatures over [VhPassesRequest.boxB64], in order, under key [keyId]. */
@Serializable
data class VhPassesResponse(
    val keyId: String,
    val sigs: List<String>,
)
