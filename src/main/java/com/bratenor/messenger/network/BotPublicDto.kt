/*
 * Both fields are optional: absent username becomes null and absent commands an empty list.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.Serializable

@Serializable
data class BotPublicDto(
    val username: String? = null,
    val commands: List<BotCommandDto> = emptyList(),
)
