/*
 * Serializable flags for a bot username's validity and availability, plus an optional reason.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotUsernameAvailableResponse(
    val valid: Boolean,
    val available: Boolean,
    val reason: String? = null,
)
