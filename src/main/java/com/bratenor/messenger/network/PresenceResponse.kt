/*
 * Serializable presence state; lastSeenAt defaults to null, so decoded payloads may omit it.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class PresenceResponse(
    val online: Boolean,
    val lastSeenAt: Long? = null,
)
