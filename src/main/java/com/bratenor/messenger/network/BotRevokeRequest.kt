/*
 * Serializable revoke request; both revokedAt and sig are required when decoding.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotRevokeRequest(val revokedAt: Long, val sig: String)
