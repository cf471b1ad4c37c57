package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/** Blinded pass boxes sent to the home node for signing, with the caller's home key. */
@Serializable
data class VhPassesRequest(
    val boxB64: List<String>,
    val homePub: String,
)
