/*
 * Describes a single bot command with its description text; either field decodes as an empty
 * string when absent.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotCommandDto(
    val command: String = "",
    val description: String = ""
)
