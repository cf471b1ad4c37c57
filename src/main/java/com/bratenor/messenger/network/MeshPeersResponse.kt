package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so an empty JSON object still decodes.
 */
@Serializable
data class MeshPeersResponse(
    val self: MeshSelf? = null,
    /** Default empty so a response that omits `peers` still deserializes. */
    val peers: List<MeshPeer> = emptyList(),
)
