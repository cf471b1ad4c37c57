/*
 * Serializable registered-bot record; about and createdAt may be absent and then decode as null.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotRegisteredBot(
    val address: String,
    val username: String,
    val about: String? = null,
    val owner: String,
    val createdAt: Long? = null,
)
