/*
 * Serializable bot record; only address and username are required, other missing keys take their
 * defaults.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotInfoDto(
    val address: String,
    val username: String,
    val about: String? = null,
    val webhookUrl: String? = null,
    val revoked: Boolean = false,
    val createdAt: Long = 0,
    val listed: Boolean = false,
)
