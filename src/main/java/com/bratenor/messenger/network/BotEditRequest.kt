/*
 * Serializable body for editing a bot's about text and webhook URL; listed is null unless the
 * caller sets it.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotEditRequest(
    val about: String,
    val webhookUrl: String,
    val listed: Boolean? = null
)
